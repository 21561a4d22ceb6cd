/*
 * Routes debug text, log text and exceptions to the targets chosen in a Config. Debug and log text
 * gets a prefix naming a stack frame. For example, if the frame is app.Foo.run(Foo.java:12),
 * outDebug("x") sends "app.Foo.run(Foo.java:12):\r\nx". When both console and file are on, one
 * Debug.outputToAll call does both. Otherwise each enabled target is called separately, file
 * first.
 */
package poss.log;

public class Out {

    private Config config = null;

    /**
     * A null Config is rejected here, so the output methods never check it. The same Config object
     * is kept, so later changes to its flags take effect on the next call.
     */
    public Out(Config config) {
        if (config == null) {
            throw new RuntimeException("Config is null!");
        }
        this.config = config;
    }

    /**
     * DEBUG 輸出
     *
     * @param  message debug 訊息
     */
    public void outDebug(String message) {
        // Frame 0 is getStackTrace and frame 1 is this method, so index 3 names the caller of
        // whatever called outDebug; called straight from a thread's first frame (as main), that
        // first frame is named.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // The min guards against stacks shorter than four frames.
        String funClassName = stack[Math.min(3, stack.length - 1)].toString();
        // With the master switch off, nothing is written, even if targets are enabled.
        if (config.debug_is_out) {
            if (config.debug_out_to_console && config.debug_out_to_file) {
                Debug.outputToAll(funClassName + ":" + "\r\n" + message, config.debug_file_path);
            } else {
                if (config.debug_out_to_file) {
                    Debug.outputToFile(funClassName + ":" + "\r\n" + message, config.debug_file_path);
                }
                if (config.debug_out_to_console) {
                    Debug.outputToConsole(funClassName + ":" + "\r\n" + message);
                }
            }
        }
    }

    /**
     * 例外輸出
     *
     * @param  desc 例外描述
     * @param  throwable 例外物件
     */
    public void outThrowable(String desc, Throwable throwable) {
        // No caller prefix here. The description reaches only the file output. Console-only output
        // prints just the stack trace.
        if (config.throwable_is_out) {
            if (config.throwable_out_to_console && config.throwable_out_to_file) {
                Debug.outputToAll(throwable, desc, config.throwable_file_path);
            } else {
                if (config.throwable_out_to_file) {
                    Debug.outputToFile(throwable, desc, config.throwable_file_path);
                }
                if (config.throwable_out_to_console) {
                    Debug.outputToConsole(throwable);
                }
            }
        }
    }

    /**
     * LOG 輸出
     *
     * @param  log 訊息內容
     */
    public void outLog(String log) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Uses the same frame choice as outDebug, so the prefix names the caller of whatever
        // called outLog.
        String funClassName = stack[Math.min(3, stack.length - 1)].toString();
        if (config.log_is_out) {
            if (config.log_out_to_console && config.log_out_to_file) {
                Debug.outputToAll(funClassName + ":" + "\r\n" + log, config.log_file_path);
            } else {
                if (config.log_out_to_file) {
                    Debug.outputToFile(funClassName + ":" + "\r\n" + log, config.log_file_path);
                }
                if (config.log_out_to_console) {
                    Debug.outputToConsole(funClassName + ":" + "\r\n" + log);
                }
            }
        }
    }

}
