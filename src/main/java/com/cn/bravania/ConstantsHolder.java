/*
 * Declares an empty final class with no fields or methods.
 */
package com.cn.bravania;

public final class ConstantsHolder {

}
