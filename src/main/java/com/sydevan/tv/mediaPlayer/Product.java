/*
 * Identifies the running device by matching Build.PRODUCT, Build.MODEL or Build.BRAND against enum
 * constants, ignoring case, and derives per-device settings from those matches. The enum constants
 * act as product names through toString, while the nested Model enum carries model strings. The
 * ezflowing product needs both a product match and a model match to tell its variants apart. The
 * public static checks feed the firm mark, the upgrade path and the feature flags below.
 */
package com.sydevan.tv.mediaPlayer;

public enum Product {

	c03ref, f16ref, ezflowing,
	J2SN, // TCL MS99
	generic_mt5396, // CH 5396
	full_tcla3, // TCL MS801
	generic_mt5880, // TCl MT55
	full_tcl_901, // TCL MS901
	apollo_mele, // mele device
	Hi3716C, // huawei mechine C Model
	cv801h_b_sg, // sogood
	full_godbox; // huawei 3716

	enum Brand {
		ChangHong, Tcl
	}

	enum Model {
		JZ4770_NetTV("NetTV-02"), JZ4770_MiniBox("MiniTV-01"), JZ4770_LinkTV(
				"LinkTV-01"), JZ4780_NetTV("EZF_JZ4780_NetTV_03A");
		private String context;

		public String getContext() {
			return context;
		}

		Model(String context) {
			this.context = context;
		}
	}

	/**
	 * Build.BRAND, PRODUCT and MODEL do not change on a device, so each check returns the same
	 * result on every call.
	 */
	private static boolean isBrand(Brand b) {
		String brand = android.os.Build.BRAND;
		return brand.equalsIgnoreCase(b.toString());
	}

	private static boolean isProduct(Product p) {
		String product = android.os.Build.PRODUCT;
		return product.equalsIgnoreCase(p.toString());
	}

	private static boolean isModel(Model m) {
		String model = android.os.Build.MODEL;
		return model.equalsIgnoreCase(m.getContext());
	}

	public static boolean isAmlogic_ezflowing() {
		return isProduct(c03ref);
	}

	public static boolean isAmlogic_ezflowing_4() {
		return isProduct(f16ref);
	}

	public static boolean isJZ_4770() {
		return isJZ4770_NetTV() || isJZ4770_MiniBox() || isJZ4770_LinkTV();
	}

	private static boolean isJZ4770_NetTV() {
		// The product is ezflowing for all four Model variants, so the model string decides which
		// variant matches.
		return isProduct(ezflowing) && isModel(Model.JZ4770_NetTV);
	}

	private static boolean isJZ4770_MiniBox() {
		return isProduct(ezflowing) && isModel(Model.JZ4770_MiniBox);
	}

	private static boolean isJZ4770_LinkTV() {
		return isProduct(ezflowing) && isModel(Model.JZ4770_LinkTV);
	}

	public static boolean isJZ_4780() {
		return isJZ4780_NetTV();
	}

	private static boolean isJZ4780_NetTV() {
		return isProduct(ezflowing) && isModel(Model.JZ4780_NetTV);
	}

	public static boolean isTCL_MS99() {
		return isProduct(J2SN);
	}

	/**
	 * Tests the brand rather than the generic_mt5396 product constant, so any device whose brand
	 * is ChangHong passes.
	 */
	public static boolean isCH_MT5396() {
		return isBrand(Brand.ChangHong);
	}

	public static boolean isTCL_MS801() {
		return isProduct(full_tcla3);
	}

	public static boolean isTCL_MS901() {
		return isProduct(full_tcl_901);
	}

	public static boolean isTCL_MT55() {
		return isProduct(generic_mt5880);
	}

	public static boolean isSG_MS801() {
		return isProduct(cv801h_b_sg);
	}

	public static boolean isMele() {
		return isProduct(apollo_mele);
	}

	public static boolean isHuaWei_Hi3716C() {
		return isProduct(Hi3716C);
	}

	public static boolean isHuaWei_Hi3716() {
		return isProduct(full_godbox);
	}

	/**
	 * The checks are tried in order and the first match wins, so a device that matches several
	 * gets the earliest mark. For example, Build.PRODUCT "J2SN" yields 2 even if the brand is
	 * ChangHong. If nothing matches, the result stays 0.
	 */
	public static int getTerminalFirmMark() {
		int firmMark = 0;
		if (isAmlogic_ezflowing()) {
			firmMark = 3;
		} else if (isAmlogic_ezflowing_4()) {
			firmMark = 9;
		} else if (isTCL_MS99()) {
			firmMark = 2;
		} else if (isTCL_MS801()) {
			firmMark = 7;
		} else if (isCH_MT5396()) {
			firmMark = 8;
		} else if (isHuaWei_Hi3716C()) {
			firmMark = 6;
		} else if (isJZ4770_NetTV()) {
			firmMark = 11;
		} else if (isJZ4770_MiniBox()) {
			firmMark = 12;
		} else if (isJZ4770_LinkTV()) {
			firmMark = 13;
		} else if (isSG_MS801()) {
			firmMark = 14;
		} else if (isHuaWei_Hi3716()) {
			firmMark = 15;
		} else if (isTCL_MT55()) {
			firmMark = 17;
		} else if (isTCL_MS901()) {
			firmMark = 18;
		} else if (isJZ4780_NetTV()) {
			firmMark = 19;
		}
		return firmMark;
	}

	public static String getUpgradeServerPath() {
		// Stays null for devices outside the four groups below, such as J2SN or apollo_mele, so
		// callers get null for them.
		String path = null;
		if (isAmlogic_ezflowing() ||
			isAmlogic_ezflowing_4() ||
			isHuaWei_Hi3716C()) {
			path = "http://upgrade.tvbox.example/Android/ezflowing/";
		} else if (isJZ_4770() ||
				   isJZ_4780()) {
			path = "http://upgrade.tvbox.example/Android/ingenic/";
		} else if (isSG_MS801()) {
			path = "http://upgrade.tvbox.example/Android/sogood/";
		} else if (isHuaWei_Hi3716()) {
			path = "http://upgrade.tvbox.example/Android/huawei/Hi3716/";
		}
		return path;
	}

	/**
	 * will support buffer gateway
	 */
	public static boolean isSupportBuffGateway() {
		return isAmlogic_ezflowing() || isAmlogic_ezflowing_4() || isJZ_4770()
				|| isTCL_MS99() || isTCL_MS801() || isSG_MS801()
				|| isCH_MT5396() || isMele() || isHuaWei_Hi3716() || isTCL_MT55() || isTCL_MS901() ||
				isJZ_4780();

	}

	/**
	 * True for every device except the full_godbox product.
	 */
	public static boolean isSupportCoreService() {
		return !isHuaWei_Hi3716();
	}

}
