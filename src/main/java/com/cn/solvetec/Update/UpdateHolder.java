/*
 * Empty public final class with no fields, constructors or methods.
 */
package com.cn.solvetec.Update;

public final class UpdateHolder
{
}
