/*
 * Maps two-digit transaction type codes to display names for record lists; getTypeName returns
 * null for any code missing from the table, and "08" maps to an empty name.
 */
package com.cn.bravania;

import java.util.HashMap;

// 交易类型代码与名称
public final class TransactionTypes {

	private static HashMap typeNames = new HashMap();
	static {
		typeNames.put("01", "电子存折圈存");
		typeNames.put("02", "充值");
		typeNames.put("03", "圈提");
		typeNames.put("04", "电子存折取款");
		typeNames.put("05", "电子存折消费");
		typeNames.put("06", "消费");
		typeNames.put("07", "电子存折修改透支限额");
		typeNames.put("08", "");
		typeNames.put("09", "消费");
		typeNames.put("10", "复合圈存");
		typeNames.put("11", "消费");
	}

	public static String getTypeName(String type) {
		return (String) typeNames.get(type);
	}
}
