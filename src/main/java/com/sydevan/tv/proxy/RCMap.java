/*
 * Turns result codes into display messages by looking them up in three static tables that static
 * initializer blocks fill once, when the class is initialized. getJniMsg handles integer codes
 * from the native layer. It first consults EPGData.jniClewMessages, then the errors table, and
 * finally the errors entry under 19999. getTerminalMsg handles string codes: it tries the Android
 * table (the EPGData map of that name, then the built-in one), then the common-phrase table in the
 * same order, and ends at errors entry 19999. The EPGData maps are read again on every call, so
 * entries placed there take precedence over the built-in text without any change to this class.
 */
package com.sydevan.tv.proxy;

import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.document.EPGData;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回码帮助类
 */
public class RCMap
{
	/**
	 * Jni层返回值和提示错误码对应表
	 */
	private static Map<Integer, String> errors = new HashMap<Integer, String>();


	/**
	 * 公共用语提示对应表
	 */
	private static Map<String, String> terminalCommonUseClewMessages = new HashMap<String, String>();

	/**
	 * Android特有的提示对应表
	 */
	private static Map<String, String> androidTerminalClewMessages = new HashMap<String, String>();

	/**
	 * The three static blocks run in textual order during class initialization, after the map
	 * fields above have been created, so every map is filled before any static method of the class
	 * can run. The JVM's class-initialization lock also makes these writes visible to every thread
	 * that later calls the getters, and no shown code writes to the maps afterwards.
	 */
	static
	{
		// Keys are boxed Integer result codes. Most values begin with the same digits as their
		// key, followed by the message text, so the code shows up in the returned message. The
		// entries under 0 and 19999 carry no such prefix.
		errors.put(0, "\u6210\u529f ");
		// Negative codes work like any other key because the map is keyed by Integer, so
		// getJniMsg(-1) returns this entry directly.
		errors.put(-1, "-1\uff1a\u672a\u77e5\u9519\u8bef");
		errors.put(16, "16\uff1a\u53c2\u6570\u9519\u8bef");
		errors.put(1001, "1001\uff1a\u6d88\u606f\u683c\u5f0f\u9519\u8bef\uff01");
		errors.put(1002, "1002\uff1a\u6570\u636e\u5e93\u5f02\u5e38\uff01");
		errors.put(1003, "1003\uff1a\u672a\u5206\u914d\u5f52\u5c5eCDN\uff01");
		errors.put(1004, "1004\uff1a\u672a\u8bbe\u7f6e\u6258\u7ba1CDN\uff01");
		errors.put(1005, "1005\uff1a\u64cd\u4f5c\u7c7b\u578b\u9519\u8bef\uff01");
		errors.put(1006, "1006\uff1a\u6ce8\u518c\u5e10\u53f7\u5df2\u5b58\u5728\uff01");
		errors.put(1007, "1007\uff1a\u6dfb\u52a0\u5ba2\u6237\u5e10\u53f7\u4fe1\u606f\u5931\u8d25\uff01");
		errors.put(1008, "1008\uff1a\u5e10\u53f7\u6216\u5bc6\u7801\u9519\u8bef\uff01");
		errors.put(1009, "1009\uff1a\u5e10\u53f7\u4e0d\u53ef\u7528\uff01");
		errors.put(1010, "1010\uff1a\u6b63\u5728\u8fdb\u884c\u4fee\u6539\uff01");
		errors.put(1011, "1011\uff1a\u7528\u6237\u57fa\u672c\u4fe1\u606f\u4e0d\u5b58\u5728\uff01");
		errors.put(1012, "1012\uff1a\u5bc6\u7801\u4e0d\u6b63\u786e\uff01");
		errors.put(1013, "1013\uff1a\u53d8\u66f4\u7c7b\u578b\u9519\u8bef\uff01");
		errors.put(1014, "1014\uff1a\u7528\u6237\u4e0d\u5b58\u5728\uff01");
		errors.put(1015, "1015\uff1a\u8d85\u51fa\u6536\u85cf\u6570\u91cf\uff01");
		errors.put(1016, "1016\uff1a\u5df2\u7ecf\u5b58\u5728\u6536\u85cf\uff01");
		errors.put(1017, "1017\uff1a\u7528\u6237\u672a\u767b\u5f55\uff01");
		errors.put(1018, "1018\uff1a\u8bbe\u5907\u672a\u5728\u7ebf\uff01");
		errors.put(1019, "1019\uff1a\u5df2\u7ecf\u5b58\u5728\u63a8\u9001\u4efb\u52a1\uff01");
		errors.put(1020, "1020\uff1a\u7ec8\u7aef\u5df2\u7ecf\u5b58\u5728\u6b64\u5185\u5bb9\uff01");
		errors.put(1021, "1021\uff1a\u5185\u5bb9\u6ca1\u6709\u6587\u4ef6\u4fe1\u606f\uff01");
		errors.put(1022, "1022\uff1a\u6587\u4ef6\u6ca1\u6709\u5185\u5bb9\u4fe1\u606f\uff01");
		errors.put(1023, "1023\uff1aEPG\u5168\u91cf\u7248\u672c\u5305\u4e0d\u5b58\u5728\uff01");
		errors.put(1024, "1024\uff1a\u7cfb\u7edf\u64cd\u4f5c\u4e0d\u53ef\u7528\uff01");
		errors.put(1025, "1025\uff1a\u5546\u6237\u6ca1\u6709\u5185\u5bb9\u4fe1\u606f\uff01");
		errors.put(1026, "1026\uff1aDOMAIN\u6ca1\u6709\u914d\u7f6e\u7f51\u5173\uff01");
		errors.put(1027, "1027\uff1a\u5e10\u53f7\u672a\u6fc0\u6d3b\uff01");
		errors.put(1028, "1028\uff1a\u90ae\u7bb1\u5df2\u5b58\u5728\uff01");
		errors.put(1029, "1029\uff1a\u6fc0\u6d3b\u7801\u4e0d\u6b63\u786e\uff01");
		errors.put(1030, "1030\uff1a\u8f6f\u4ef6\u5b89\u88c5\u5305\u4e0d\u5b58\u5728\uff01");
		errors.put(1031, "1031\uff1a\u5e10\u53f7\u548c\u90ae\u7bb1\u4e0d\u5339\u914d\uff01");
		errors.put(1032, "1032\uff1aEPG\u751f\u6210\u7b56\u7565\u6ca1\u6709\u914d\u7f6e\uff01");
		errors.put(1033, "1033\uff1a\u7f51\u5173\u4e0d\u5b58\u5728\uff01");
		errors.put(1044, "1044\uff1a\u8bbe\u5907\u4e0d\u5b58\u5728\uff01");
		// Values wrapped onto a second line are still one string literal; the wrap changes nothing
		// in the stored text.
		errors.put(1045,
				"1045\uff1a\u7528\u6237\u6ca1\u6709\u8d2d\u4e70\uff0c\u672c\u6b21\u64ad\u653e\u9700\u8981\u8ba1\u8d39\uff01");
		errors.put(1046, "1046\uff1a\u7528\u6237\u6ca1\u6709\u6743\u9650\u89c2\u770b\u8fd9\u4e2a\u5f71\u7247\uff01");
		errors.put(1047, "1047\uff1a\u5185\u5bb9\u4e0d\u5b58\u5728\uff01");
		errors.put(1048, "1048\uff1a\u5185\u5bb9\u72b6\u6001\u4e0d\u53ef\u7528\uff01");
		errors.put(1049,
				"1049\uff1a\u6ca1\u6709\u76f8\u5e94\u7684\u6743\u9650\uff0c\u4e0d\u5141\u8bb8\u64ad\u653e\uff01");
		errors.put(1050, "1050\uff1a\u7cfb\u7edf\u4e0d\u652f\u6301\u7684\u4ea7\u54c1\u7c7b\u578b\uff01");
		errors.put(1051, "1051\uff1a\u5185\u5bb9\u4fe1\u606f\u4e0d\u5b58\u5728\uff01");
		errors.put(1052, "1052\uff1a\u5185\u5bb9\u4fe1\u606f\u72b6\u6001\u4e0d\u53ef\u7528\uff01");
		errors.put(1053, "1053\uff1a\u4ea7\u54c1\u5c1a\u672a\u5b9a\u4ef7\uff01");
		errors.put(1054, "1054\uff1a\u8d27\u5e01\u7c7b\u578b\u5355\u4f4d\u6ca1\u6709\u5b9a\u4e49\uff01");
		errors.put(1055, "1055\uff1a\u672c\u6b21\u6263\u8d39\u6ca1\u6709\u6279\u4ef7\uff01");
		errors.put(1056, "1056\uff1a\u6d4b\u8bd5\u7528\u6237\u4e0d\u9700\u8981\u8ba2\u8d2d\uff01");
		errors.put(1057, "1057\uff1a\u5df2\u7ecf\u8ba2\u8d2d\u8be5\u4ea7\u54c1\uff01");
		errors.put(1058,
				"1058\uff1a\u5df2\u7ecf\u5bf9\u8be5\u4ea7\u54c1\u6279\u4ef7\uff0c\u8bf7\u7a0d\u5019\u518d\u505a\u64cd\u4f5c\uff01");
		errors.put(1059, "1059\uff1a\u5165\u7f51\u53f7\u4e0d\u5b58\u5728\uff01");
		errors.put(1060, "1060\uff1a\u5165\u7f51\u53f7\u5df2\u7ecf\u88ab\u5176\u5b83\u7ec8\u7aef\u6fc0\u6d3b\uff01");
		errors.put(1061, "1061\uff1a\u670d\u52a1\u5668\u4fe1\u606f\u4e0d\u5b58\u5728\uff01");
		errors.put(1062, "1062\uff1a\u7528\u6237\u6ca1\u6709\u5206\u914dDRMUserID\uff01");
		errors.put(1063, "1063\uff1a\u7ec8\u7aef\u5df2\u5206\u914d\u5165\u7f51\u53f7\uff01");
		errors.put(1064, "1064\uff1a\u7ec8\u7aef\u5382\u5546ID\u4e0d\u5b58\u5728\uff01");
		errors.put(1065, "1065\uff1a\u672a\u5206\u914d\u5165\u7f51\u53f7\uff01");
		errors.put(1070, "1070\uff1a\u7528\u6237\u5df2\u7ecf\u8ba2\u9605\uff01");
		errors.put(1071, "1071\uff1a\u8d85\u51fa\u8ba2\u9605\u6570\uff01");
		errors.put(1072, "1072\uff1aEPG\u7248\u672c\u4e0d\u5b58\u5728\uff01");
		errors.put(1073, "1073\uff1a\u5165\u7f51\u53f7\u6709\u53d8\u52a8\uff01");
		// This value and the one under 1075 contain a %1$s placeholder, so getJniMsg returns a
		// format template here. A caller must pass it through String.format with one argument, or
		// the literal %1$s reaches the screen.
		errors.put(1074,
				"1074\uff1a\u5c0a\u656c\u7684\u7528\u6237\uff0c\u60a8\u597d\uff01\u767b\u5f55\u5931\u8d25\uff01\u60a8\u7684MAC\u5730\u5740\u662f\uff1a%1$s\uff0c\u8bf7\u8bb0\u5f55\u5e76\u7535\u8bdd\u8054\u7cfb\uff1a0000\u201300000000");
		errors.put(1075,
				"1075\uff1a\u5c0a\u656c\u7684\u7528\u6237\uff0c\u60a8\u597d\uff01\u60a8\u7684\u7ec8\u7aef\u5df2\u88ab\u6ce8\u518c\uff01\u60a8\u7684MAC\u5730\u5740\u662f\uff1a%1$s\uff0c\u8bf7\u8bb0\u5f55\u5e76\u7535\u8bdd\u8054\u7cfb\uff1a0000\u201300000000");
		errors.put(1100, "1100\uff1a\u5730\u533a\u53d7\u9650\uff0c\u4e0d\u80fd\u64ad\u653e\u8be5\u5f71\u7247\uff01");
		errors.put(1101, "1101\uff1a\u6743\u9650\u53d7\u9650\uff0c\u4e0d\u80fd\u64ad\u653e\u8be5\u5f71\u7247\uff01");
		errors.put(1102, "1102\uff1a\u7ec8\u7aef\u53d7\u9650\uff0c\u4e0d\u80fd\u64ad\u653e\u8be5\u5f71\u7247\uff01");
		errors.put(1103, "1103\uff1a\u4e0b\u8f7d\u9274\u6743\u5931\u8d25\uff01");
		errors.put(1104, "1104\uff1a\u751f\u6210\u4e0b\u8f7d\u9274\u6743\u7801\u5931\u8d25\uff01");
		errors.put(1105, "1105\uff1a\u6b63\u5728\u652f\u4ed8\uff01");
		errors.put(1106, "1106\uff1a\u4e0d\u652f\u6301\u7684\u652f\u4ed8\u65b9\u5f0f\uff01");
		errors.put(1107, "1107\uff1a\u751f\u6210\u652f\u4ed8\u8ba2\u5355\u5931\u8d25\uff01");
		errors.put(1108, "1108\uff1a\u8ba2\u5355\u5df2\u7ecf\u652f\u4ed8\u6210\u529f\uff01");
		errors.put(1109,
				"1109\uff1a\u652f\u4ed8\u7ed3\u679c\u901a\u77e5\u65f6\u8292\u679c\u5e10\u53f7\u4e0d\u4e00\u81f4\uff01");
		errors.put(1110, "1110\uff1a\u8ba2\u5355\u53f7\u4e0d\u5b58\u5728\uff01");
		errors.put(1111, "1111\uff1a\u4ea7\u54c1\u548c\u67e5\u8be2\u5185\u5bb9\u4e0d\u5339\u914d\uff01");
		errors.put(1112, "1112\uff1a\u8be5\u5f71\u7247\u65e0\u9700\u652f\u4ed8");
		errors.put(1113, "1113\uff1a\u8ba2\u5355\u53f7\u5df2\u7ecf\u5931\u6548");
		errors.put(1114, "1114\uff1a\u9884\u5b9a\u8282\u76ee\u4e0d\u5b58\u5728");
		errors.put(1115, "1115\uff1a\u8282\u76ee\u5df2\u7ecf\u9884\u5b9a");
		errors.put(1116, "1116\uff1a\u9891\u9053\u4e0d\u5b58\u5728");
		errors.put(2001, "2001\uff1a\u5ef6\u8fdf\u63a8\u9001\uff01");
		errors.put(10000, "10000\uff1a\u64cd\u4f5c\u6210\u529f\uff01");
		errors.put(10001, "10001\uff1a\u7f51\u7edc\u5f02\u5e38\uff01");
		errors.put(10002, "10002\uff1a\u7f51\u7edc\u8d85\u65f6\uff01");
		errors.put(10003, "10003\uff1a\u8bf7\u6c42\u5931\u8d25\uff01");
		errors.put(10004, "10004\uff1a\u6d88\u606f\u54cd\u5e94\u9519\u8bef\uff01");
		errors.put(10005, "10005\uff1a\u53ef\u5ffd\u7565\u7684\u9519\u8bef\uff01");
		errors.put(10006, "10006\uff1a\u78c1\u76d8\u9519\u8bef\uff01");
		errors.put(10007, "10007\uff1a\u7cfb\u7edf\u9519\u8bef\uff01");
		errors.put(10008, "10008\uff1a\u5f53\u524d\u7528\u6237\u65e0\u6548\uff01");
		errors.put(10009, "10009\uff1a\u670d\u52a1\u8fde\u63a5\u5931\u8d25\uff01");
		errors.put(11001, "11001\uff1a\u670d\u52a1\u91cd\u542f\uff01");
		errors.put(11002, "11002\uff1a\u5f71\u7247\u5df2\u5b58\u5728\uff01");
		errors.put(11003, "11003\uff1a\u4efb\u52a1\u5df2\u5b58\u5728\uff01");
		errors.put(11004, "11004\uff1a\u5a92\u4f53\u6587\u4ef6\u4e0d\u5b58\u5728\uff01");
		errors.put(11005, "11005\uff1a\u672a\u77e5\u9519\u8bef\uff01");
		errors.put(11006, "11006\uff1a\u7cfb\u7edf\u6587\u4ef6\u4e22\u5931\uff01");
		errors.put(11007, "11007\uff1a\u7cfb\u7edf\u6587\u4ef6\u635f\u574f\uff01");
		errors.put(11008, "11008\uff1a\u66f4\u65b0\u914d\u7f6e\u5931\u8d25\uff01");
		errors.put(11009, "11009\uff1a\u91cd\u542f\u670d\u52a1\u5931\u8d25\uff01");
		errors.put(11010, "11010\uff1a\u78c1\u76d8\u7a7a\u95f4\u4e0d\u8db3\uff01");
		errors.put(11011, "11011\uff1a\u78c1\u76d8\u9519\u8bef\uff01");
		errors.put(13001,
				"13001\uff1a\u65e0\u6cd5\u83b7\u53d6\u5f71\u7247\u4fe1\u606f\uff0c\u4e0d\u80fd\u6b63\u5e38\u64ad\u653e\uff01");
		errors.put(13002,
				"13002\uff1a\u65e0\u6cd5\u83b7\u53d6\u5f71\u7247\u6587\u4ef6\uff0c\u4e0d\u80fd\u6b63\u5e38\u64ad\u653e\uff01");
		errors.put(13003, "13003\uff1a\u5f53\u524d\u7528\u6237\u65e0\u6548\uff01");
		errors.put(13004,
				"13004\uff1a\u5f53\u524d\u7528\u6237\u65e0\u6548,\u8bf7\u9009\u62e9\u201c\u786e\u5b9a\u201d\u66f4\u6362\u7528\u6237\u6216\u9009\u62e9\u201c\u53d6\u6d88\u201d\u4f7f\u7528\u79bb\u7ebf\u7528\u6237\uff01");
		errors.put(13005,
				"13005\uff1a\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
		errors.put(13006, "13006\uff1a\u8bf7\u5148\u8fdb\u884c\u767b\u5f55\u64cd\u4f5c\uff01");
		errors.put(13007, "13007\uff1a\u8f93\u5165\u503c\u65e0\u6548\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
		errors.put(13008,
				"13008\uff1a\u8bf7\u5728\u6bcf\u6bb5\u8f93\u5165\u4e00\u4e2a\u4ecb\u4e8e0\u548c255\u4e4b\u95f4\u7684\u6570\u503c\uff01");
		errors.put(13009,
				"13009\uff1a\u68c0\u6d4b\u5230\u6709\u65b0\u7248\u672c\uff0c\u70b9\u51fb\u786e\u5b9a\u8fdb\u884c\u7248\u672c\u5347\u7ea7\uff01");
		errors.put(13010, "13010\uff1a\u672c\u5730\u7248\u672c\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c\uff01");
		errors.put(13011,
				"13011\uff1a\u672a\u80fd\u83b7\u53d6\u5347\u7ea7\u7248\u672c\u4fe1\u606f\uff0c\u8bf7\u7a0d\u5019\u91cd\u65b0\u5c1d\u8bd5\uff01");
		errors.put(13012,
				"13012\uff1a\u786e\u5b9a\u5c06\u8be5\u5f71\u7247\u4ece\u6536\u85cf\u5939\u4e2d\u5220\u9664\uff1f");
		errors.put(13013, "13013\uff1a\u64cd\u4f5c\u6210\u529f\uff01");
		errors.put(13014, "13014\uff1a\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u65b0\u5c1d\u8bd5\uff01");
		errors.put(13015, "13015\uff1a\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01");
		errors.put(13016, "13016\uff1a\u6536\u85cf\u5939\u4e3a\u7a7a\uff01");
		errors.put(13017, "13017\uff1a\u662f\u5426\u8981\u9000\u51faSydeVan NetTV\u9875\u9762\uff01");
		errors.put(13018, "13018\uff1a\u5f71\u7247\u52a0\u8f7d\u5931\u8d25\uff01");
		errors.put(13019, "13019\uff1a\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff01");
		errors.put(13020, "13020\uff1a\u9891\u9053\u8fde\u63a5\u5931\u8d25\uff01");
		errors.put(13021, "13021\uff1a\u6570\u636e\u9519\u8bef\uff01");
		errors.put(13022,
				"13022\uff1a\u201c\u786e\u5b9a\u201d\u91cd\u542f\u7acb\u5373\u751f\u6548\uff0c\u201c\u53d6\u6d88\u201d\u4e0b\u6b21\u542f\u52a8\u751f\u6548\uff01");
		errors.put(13023, "13023\uff1a\u83b7\u53d6\u670d\u52a1\u5546\u6570\u636e\u5931\u8d25\uff01");
		errors.put(13024, "13024\uff1a");
		errors.put(13025,
				"13025\uff1a\u786e\u5b9a\u5c06\u8be5\u5f71\u7247\u4ece\u5386\u53f2\u8bb0\u5f55\u4e2d\u79fb\u9664\uff01");
		errors.put(13026, "13026\uff1a\u5386\u53f2\u8bb0\u5f55\u4e3a\u7a7a\uff01");
		errors.put(13027, "13027\uff1a\u786e\u8ba4\u9000\u51fa\u64ad\u653e\uff1f");
		errors.put(13028, "13028\uff1a\u5f71\u7247\u94fe\u63a5\u65e0\u6548\uff01");
		errors.put(13029,
				"13029\uff1a\u8bf7\u786e\u4fdd\u5347\u7d1a\u8fc7\u7a0b\u4e2d\u4e0d\u8981\u5c06USB\u78c1\u76d8\u62d4\u51fa\uff01");
		errors.put(13030,
				"13030\uff1a\u8bf7\u63d2\u4e0aUSB\u78c1\u76d8\uff0c\u5e76\u786e\u4fdd\u5347\u7d1a\u8fc7\u7a0b\u4e2d\u4e0d\u8981\u5c06USB\u78c1\u76d8\u62d4\u51fa\uff01");
		errors.put(13031, "13031\uff1a\u660e\u661f\u5e93\u4e3a\u7a7a\uff01");
		errors.put(13032, "13032\uff1a\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
		errors.put(13033, "13033\uff1a\u6743\u9650\u53d7\u9650\uff0c\u65e0\u6cd5\u8fdb\u5165\u76ee\u5f55\uff01");
		errors.put(13034, "13034\uff1a\u8fdb\u5165\u76ee\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
		// This is the catch-all entry: getJniMsg and getTerminalMsg both fall back to
		// errors.get(19999) when a code is found nowhere else. Removing or renumbering this key
		// makes those fallbacks return null.
		errors.put(19999, "\u672a\u77e5\u9519\u8bef\uff01");
	}
	
	/**
	 * 公共用语提示对应表
	 */
	static
	{
		// Keys here are strings rather than integers and run from "20000" to "20027".
		// getTerminalMsg reads this table only after the Android lookup misses, so the same key
		// text placed in the Android table, or in its EPGData counterpart, would hide the entry
		// here.
		terminalCommonUseClewMessages.put("20000", "\u6b63\u5728\u8fdb\u884c\u7ec8\u7aef\u8bbe\u5907\u9274\u6743\u2026");
		terminalCommonUseClewMessages.put("20001", "\u6b63\u5728\u6d4b\u8bd5\u670d\u52a1\u5668\u8fde\u63a5\u2026");
		terminalCommonUseClewMessages.put("20002", "\u6b63\u5728\u4e0b\u8f7d\u6570\u636e\u4e2d\u2026");
		terminalCommonUseClewMessages.put("20003",
				"\u786e\u8ba4\u9000\u51fa\u548c\u4e30\u4e92\u8054\u7f51\u7535\u89c6 ?");
		terminalCommonUseClewMessages.put("20004", "\u6536\u85cf\u6210\u529f\uff01");
		terminalCommonUseClewMessages.put("20005", "\u60a8\u786e\u5b9a\u8981\u53d6\u6d88\u6536\u85cf\u5417\uff1f");
		terminalCommonUseClewMessages.put("20006", "\u53d6\u6d88\u6536\u85cf\u6210\u529f\uff01");
		terminalCommonUseClewMessages.put("20007", "\u6682\u65e0\u6570\u636e\uff01");
		terminalCommonUseClewMessages.put("20008", "\u65e0\u6b64\u660e\u661f\u6f14\u51fa\u8282\u76ee\uff01");
		// Entries 20009 and 20017 through 20020 contain %1$s. getTerminalMsg hands them back as
		// templates that the caller must format with one argument.
		terminalCommonUseClewMessages.put("20009", "\u641c\u7d22\u5173\u952e\u5b57\u6700\u957f%1$s\u4f4d\uff01");
		terminalCommonUseClewMessages.put("20010", "\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57\uff01");
		terminalCommonUseClewMessages.put("20011", "\u786e\u8ba4\u9000\u51fa\u64ad\u653e\uff1f");
		terminalCommonUseClewMessages.put("20012", "\u83b7\u53d6\u6570\u636e\u8d85\u65f6\uff01");
		terminalCommonUseClewMessages.put("20013",
				"\u7f51\u7edc\u8fde\u63a5\u5df2\u65ad\u5f00\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
		terminalCommonUseClewMessages.put("20014", "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01");
		terminalCommonUseClewMessages.put("20015", "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01");
		terminalCommonUseClewMessages.put("20016", "\u5373\u5c06\u4e3a\u60a8\u64ad\u653e\u4e0b\u4e00\u96c6");
		terminalCommonUseClewMessages.put("20017",
				"\u4e0a\u6b21\u64ad\u653e\u81f3%1$s\uff0c\u662f\u5426\u7ee7\u7eed\u64ad\u653e\uff1f");
		terminalCommonUseClewMessages.put("20018", "\u7f51\u7edc\u8d85\u65f6,%1$s");
		terminalCommonUseClewMessages.put("20019", "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,%1$s");
		terminalCommonUseClewMessages.put("20020", "\u7f51\u7edc\u5df2\u6062\u590d\u8fde\u63a5,%1$s");
		terminalCommonUseClewMessages.put("20021", "0000-00000000");
		terminalCommonUseClewMessages.put("20022", " support@service.example");
		terminalCommonUseClewMessages.put("20023", "\u5df2\u6210\u529f\u9884\u7ea6\uff01");
		terminalCommonUseClewMessages.put("20024", "\u5df2\u6210\u529f\u53d6\u6d88\u9884\u7ea6\uff01");
		terminalCommonUseClewMessages.put("20025", "\u60a8\u786e\u5b9a\u8981\u53d6\u6d88\u9884\u7ea6\u5417\uff1f");
		terminalCommonUseClewMessages.put("20026", "\u6b64\u8282\u76ee\u6682\u4e0d\u5141\u8bb8\u89c2\u770b\uff01");
		terminalCommonUseClewMessages.put("20027",
				"\u5f53\u524d\u8282\u76ee\u672a\u5230\u53ef\u64ad\u65f6\u95f4\u70b9\uff01");
	}
	
	/**
	 * Android特有的提示对应表
	 */
	static
	{
		// String keys run from "21000" to "21026". This is the first built-in table getTerminalMsg
		// consults, right after the EPGData map of the same name, and its key range does not
		// overlap the common-phrase table.
		androidTerminalClewMessages.put("21000",
				"\u5bf9\u4e0d\u8d77\uff0c\u672a\u6307\u660e\u7684\u5a92\u4f53\u64ad\u653e\u9519\u8bef\uff01");
		androidTerminalClewMessages.put("21001", "\u5bf9\u4e0d\u8d77\uff0c\u5a92\u4f53\u670d\u52a1\u7ec8\u6b62\uff01");
		androidTerminalClewMessages.put("21002",
				"\u5bf9\u4e0d\u8d77\uff0c\u4e0d\u652f\u6301\u6b64\u89c6\u9891\u6d41\uff01");
		androidTerminalClewMessages.put("21003", "\u7f51\u7edc\u8d85\u65f6\uff01");
		androidTerminalClewMessages.put("21004",
				"\u5f88\u62b1\u6b49\uff0c\u548c\u4e30\u4e92\u8054\u7f51\u7535\u89c6\u51fa\u73b0\u5f02\u5e38\uff0c\u662f\u5426\u53cd\u9988\u5f02\u5e38\n\u4fe1\u606f\uff0c\u534f\u52a9\u6211\u4eec\u5c3d\u5feb\u89e3\u51b3\u95ee\u9898\uff1f");
		androidTerminalClewMessages.put("21005", "\u8c22\u8c22\u60a8\u7684\u53cd\u9988\uff01");
		androidTerminalClewMessages.put("21006",
				"\u548c\u4e30\u4e92\u8054\u7f51\u7535\u89c6\u53d1\u5e03\u65b0\u7248\u4e86\uff0c\u662f\u5426\u7acb\u5373\u5b89\u88c5\uff1f");
		androidTerminalClewMessages.put("21007", "\u6b63\u5728\u4e0b\u8f7d\u66f4\u65b0\u8f6f\u4ef6\u4e2d\u2026");
		androidTerminalClewMessages.put("21008", "\u4e0b\u8f7d\u6587\u4ef6\u5931\u8d25\uff01");
		androidTerminalClewMessages.put("21009", "\u8bf7\u5148\u5b89\u88c5%1\u652f\u4ed8\u670d\u52a1\uff01");
		androidTerminalClewMessages.put("21010", "\u672a\u6b63\u786e\u5b89\u88c5%1\u652f\u4ed8\u670d\u52a1\uff01");
		androidTerminalClewMessages.put("21011", "\u60a8\u53d6\u6d88\u4e86\u652f\u4ed8\u3002");
		androidTerminalClewMessages.put("21012",
				"\u652f\u4ed8\u5931\u8d25\uff0c\u60a8\u53ef\u4ee5\u64ad\u6253%1$s,\u4f1a\u5458\u4e13\u7ebf\u7aed\u8bda\u4e3a\u60a8\u670d\u52a1\u3002");
		androidTerminalClewMessages.put("21013",
				"\u606d\u559c\u60a8\u8ba2\u8d2d\u6210\u529f\uff0c\u60a8\u53ef\u4ee5\u89c2\u770b%1$s\uff0c\u795d\u60a8\u89c2\u5f71\u6109\u5feb\uff01");
		androidTerminalClewMessages.put("21014",
				"\u64ad\u653e\u548c\u4e30\u4e92\u8054\u7f51\u7535\u89c6\u5931\u8d25\uff01");
		androidTerminalClewMessages.put("21015",
				"\u548c\u4e30\u4e92\u8054\u7f51\u7535\u89c6\u53d1\u5e03\u65b0\u7248\u4e86\uff0c\u662f\u5426\u5f3a\u5236\u4e0b\u8f7d\u5b89\u88c5\uff1f");
		// This template takes two positional arguments, %1$s and %2$s, so a caller formatting it
		// must supply both in that order. Entry 21023 below likewise takes two.
		androidTerminalClewMessages.put("21016",
				"\u60a8\u89c2\u770b\u7684\u662f%1$s\u5185\u5bb9\uff0c\u4e3a\u4e86\u4fdd\u8bc1\u6d41\u7545\u7684\u89c2\u770b\u4f53\u9a8c\uff0c\u8bf7\u786e\u4fdd\u7f51\u7edc\u5bbd\u5e26%2$s\u6216\u4ee5\u4e0a\u3002");
		androidTerminalClewMessages.put("21017", "\u83b7\u53d6\u670d\u52a1\u5668\u5730\u5740\u51fa\u9519\uff01");
		androidTerminalClewMessages.put("21018",
				"\u6ca1\u6709\u53ef\u7528\u7684EPG\u670d\u52a1\u5668\u5730\u5740\uff01");
		androidTerminalClewMessages.put("21019",
				"\u6ca1\u6709\u53ef\u7528\u7684\u56fe\u7247\u670d\u52a1\u5668\u5730\u5740\uff01");
		androidTerminalClewMessages.put("21020",
				"\u6b64\u5f71\u7247\u5df2\u4e0d\u9700\u8981\u652f\u4ed8\uff0c\u662f\u5426\u514d\u8d39\u89c2\u770b\uff1f");
		androidTerminalClewMessages.put("21021",
				"\u5df2\u7ecf\u8d2d\u4e70\u5305\u542b\u8be5\u5f71\u7247\u7684\u8ba1\u8d39\u5305\uff0c\u662f\u5426\u8fdb\u5165\u89c2\u770b\uff1f");
		androidTerminalClewMessages.put("21022",
				"\u606d\u559c\u60a8\u8ba2\u8d2d\u6210\u529f\uff0c\u60a8\u53ef\u4ee5\u89c2\u770b%1$s\u4e0b\u6240\u6709\u7cbe\u5f69\u5185\u5bb9\uff0c\u795d\u60a8\u89c2\u5f71\u6109\u5feb\uff01");
		androidTerminalClewMessages.put("21023",
				"\u652f\u4ed8\u5931\u8d25\uff0c%1$s\u60a8\u53ef\u4ee5\u64ad\u6253%2$s,\u4f1a\u5458\u4e13\u7ebf\u7aed\u8bda\u4e3a\u60a8\u670d\u52a1\u3002");
		androidTerminalClewMessages.put("21024",
				"\u786e\u8ba4\u652f\u4ed8\u7ed3\u679c\u7a0d\u6709\u5ef6\u8fdf\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\uff0c\u652f\u4ed8\u6210\u529f\u540e\u6b64\u9875\u9762\u4f1a\u81ea\u52a8\u5237\u65b0\u3002\u5982\u6709\u7591\u95ee\uff0c\u60a8\u53ef\u4ee5\u64ad\u6253%1$s,\u4f1a\u5458\u4e13\u7ebf\u7aed\u8bda\u4e3a\u60a8\u670d\u52a1\u3002");
		androidTerminalClewMessages.put("21025",
				"\u786e\u8ba4\u652f\u4ed8\u7ed3\u679c\u8d85\u65f6\uff0c\u8bf7\u624b\u52a8\u5237\u65b0\u91cd\u8bd5\u3002\u5982\u6709\u7591\u95ee\uff0c\u60a8\u53ef\u4ee5\u64ad\u6253%1$s,\u4f1a\u5458\u4e13\u7ebf\u7aed\u8bda\u4e3a\u60a8\u670d\u52a1\u3002");
		androidTerminalClewMessages.put("21026",
				"\u6b64\u8ba1\u8d39\u5305\u5df2\u4e0d\u9700\u8981\u652f\u4ed8\uff0c\u662f\u5426\u514d\u8d39\u89c2\u770b\uff1f");
	}
	
	/**
	 * 功能 获取jni层返回值对应的提示信息
	 * @param resultCode	jni返回值
	 * @return 提示信息
	 */
	public static String getJniMsg(int resultCode)
	{
		// Resolution order is the EPGData override map when it is not empty, then errors, then the
		// errors entry under 19999. For example, with no override, getJniMsg(1002) returns the
		// 1002 entry, while getJniMsg(5), which has no entry anywhere, returns the 19999 text.
		String s;
		// Toolkit.isEmpty gates the override map. When it reports the map empty the lookup skips
		// it entirely, and when a non-empty map lacks the code the method still falls through to
		// errors.
		if(!Toolkit.isEmpty(EPGData.jniClewMessages)) {
			// resultCode is autoboxed to Integer for this lookup, so an override entry matches
			// only if it is stored under an Integer key equal to the code.
			String result = EPGData.jniClewMessages.get(resultCode);
			if(result == null) {
				// A null from the override map sends the lookup to the built-in table, and codes
				// absent there too resolve to the 19999 entry. So this branch returns non-null
				// text as long as errors keeps a non-null value under 19999.
				s = errors.get(resultCode) == null ? errors.get(19999) : errors.get(resultCode);
			}else{
				s = result;
			}
		} else {
			// This is the same fallback chain as above, used when the override map is reported
			// empty.
			s = errors.get(resultCode) == null ? errors.get(19999) : errors.get(resultCode);
		}
		return s;
	}
	
	/**
	 * 功能 获取Android特有的返回值对应的提示信息
	 * @param resultCode 返回码
	 * @return resultMessage 返回码对应提示
	 */
	private static String getAndroidTerminalMsg(String resultCode) {
		
		// Returns null when neither the EPGData Android map nor the built-in Android table has the
		// key. getTerminalMsg relies on that null to move on to the common-phrase lookup.
		String result = null;
		// An EPGData entry wins over the built-in text for the same key. The built-in map is
		// consulted only when the override is reported empty or lacks the key.
		if(!Toolkit.isEmpty(EPGData.androidTerminalClewMessages)) {
			result = EPGData.androidTerminalClewMessages.get(resultCode);
			if(result == null) {
				// The conditional yields exactly what get returns, so a key missing from the
				// built-in map leaves result null here.
				result = androidTerminalClewMessages.get(resultCode) != null ? androidTerminalClewMessages.get(resultCode) : null;
			}
		} else {
			// This path serves the case where the override map is reported empty; it gives the
			// same result as the inner fallback above.
			result = androidTerminalClewMessages.get(resultCode) != null ? androidTerminalClewMessages.get(resultCode) : null;
		}
		return result;
	}
	
	/**
	 * 功能 获取公共用语返回值对应的提示信息
	 * @param resultCode 返回码
	 * @return resultMessage 公共用语返回值对应的提示信息
	 */
	private static String getTerminalCommonMsg(String resultCode) {
		
		// Mirrors getAndroidTerminalMsg against the common-phrase tables.
		// EPGData.terminalCommonUseClewMessages is read first, then the built-in map, and the
		// method returns null when both miss.
		String result = null;
		// Because the EPGData map is re-read on each call, entries added to it later take effect
		// on the next lookup without touching the built-in table.
		if(!Toolkit.isEmpty(EPGData.terminalCommonUseClewMessages)) {
			result = EPGData.terminalCommonUseClewMessages.get(resultCode);
			if(result == null) {
				// The conditional returns the built-in value unchanged, or null when the key is
				// absent; that null is what lets getTerminalMsg reach the errors fallback.
				result = terminalCommonUseClewMessages.get(resultCode) != null ? terminalCommonUseClewMessages.get(resultCode) : null;
			}
		} else {
			// This path serves the case where the override map is reported empty; it gives the
			// same result as the inner fallback above.
			result = terminalCommonUseClewMessages.get(resultCode) != null ? terminalCommonUseClewMessages.get(resultCode) : null;
		}
		return result;
	}
	
	/**
	 * 功能 根据返回码获取提示信息
	 * @param resultCode 返回码
	 * @return 提示信息
	 */
	public static String getTerminalMsg(String resultCode) {
		
		// Tries the Android lookup, then the common lookup, then errors.get(19999), calling the
		// lookup that hits a second time instead of keeping its result. Traced: "21003" is found
		// in the Android table. "20004" misses there and comes from the common table. "1002"
		// misses both string-keyed tables and, because errors is keyed by Integer and only its
		// 19999 entry is read here, yields the 19999 text rather than the 1002 message.
		return getAndroidTerminalMsg(resultCode) == null ? (getTerminalCommonMsg(resultCode) == null ? errors.get(19999) : getTerminalCommonMsg(resultCode)) : getAndroidTerminalMsg(resultCode);
	}
}
