/*
 * Holds the switches and file paths that Out reads to route debug text, exceptions and log text.
 * Each of the three categories has a public master switch plus console and file targets, and
 * exceptions also have a mail flag and a mail settings map. The constructor fills that map.
 */
package poss.log;

import java.util.HashMap;

public class Config{
    // DEBUG Config
    public boolean debug_is_out = true;
    /**
     * Unlike the public is_out switches, the target flags and paths are package-private, so only
     * code in poss.log can change them.
     */
    boolean debug_out_to_console = true;
    boolean debug_out_to_file = false;
    /**
     * Null until assigned; it is passed on as the file path whenever the debug file flag is true.
     */
    String debug_file_path;
    // Throwable Config
    public boolean throwable_is_out = true;
    boolean throwable_out_to_console = true;
    boolean throwable_out_to_file = false;
    boolean throwable_out_to_mail = false;
    HashMap<String,String> throwable_mail_content = new HashMap<>();
    String throwable_file_path;
    // Log Config
    public boolean log_is_out = true;
    boolean log_out_to_console = true;
    boolean log_out_to_file = false;
    String log_file_path;

    /**
     * Seeds eleven mail keys, each mapped to an empty string.
     */
    public Config(){
        throwable_mail_content.put("MailSubject","");
        throwable_mail_content.put("SmtpServer","");
        throwable_mail_content.put("From","");
        throwable_mail_content.put("To","");
        throwable_mail_content.put("CopyTo","");
        throwable_mail_content.put("BlindTo","");
        throwable_mail_content.put("Auth","");
        throwable_mail_content.put("IsHTML","");
        throwable_mail_content.put("UserName","");
        throwable_mail_content.put("Password","");
        throwable_mail_content.put("Charset","");
    }
}
