/*
 * Runs the command "ping -c 1 <ip>" as a child process and returns its exit status. 0
 * (PING_SUCCESS) means a reply came back, and any failure to run the command gives -1.
 */
package com.sydevan.tv.utils;

/**
 * Ping工具类——Ping用来测试网络是否连接正常、能否连接IP。
 *
 */
class PingHelper {
	private static final String TAG = PingHelper.class.getSimpleName();
	private static final String CMD = "ping -c 1 ";
	
	private Process cmdProcess ;
	public static final int PING_SUCCESS =0 ; 
	
	/**
	* 执行 ping -c 1 命令。
	* @param ip 被Ping的IP地址。
	* @return 命令的退出码，0表示成功；执行异常时返回-1。
	*/
		public int ping(String ip) {
			int pingResult ;

			try {
				long t1 = System.currentTimeMillis() ;
				String command = CMD +ip;
				cmdProcess = Runtime.getRuntime().exec(command);
				// Blocks until the process exits. On interrupt, the thread's interrupted flag is
				// set again so that callers such as PingMaster can see it and stop.
				cmdProcess.waitFor();
				long t2 = System.currentTimeMillis() ;

				// 根据结果判断
				int status = cmdProcess.exitValue();
				pingResult = status ;
				Logger.getLogger().d("command:" + command + ", exitValue:" + status + ", t2-t1:" + (t2-t1));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				pingResult = -1 ;
			} catch (Exception e) {
				e.toString();
				pingResult = -1 ;
			} finally {
				// Destroys the process in every case, so no child process is left running after a
				// failure.
				if (cmdProcess != null)
                    cmdProcess.destroy();
			}
			return pingResult ;
		}

	/**
	 * 测试用例
	 *
	 * @param args 命令参数
	 */
	public static void main(String[] args) {
		PingHelper pm = new PingHelper();
        Logger.getLogger().d("RETURN: " + pm.ping("127.0.0.1"));
	}
}
