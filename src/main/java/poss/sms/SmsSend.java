/*
 * Builds verification-code SMS texts from fixed templates and sends them through an HTTP SMS
 * service, turning its reply into a numeric status code. SendSms puts the account fields, the
 * number and the UTF-8 URL-encoded text into a query string, reads the first response line and
 * parses a code from it. Any connection or parse failure becomes 115, which getErrorMessage maps
 * to its text like every other code it knows.
 */
package poss.sms;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.MessageFormat;

/**
 * @ClassName: SmsSend
 * @Description: 短信发送接口
 **/
public class SmsSend {

	private static final String Templet1 = "您好,您的验证码是:{0}.样例家居【示例科技】";
	private static final String Templet2 = "您好,您的验证码是:{0}.{1}【示例科技】";

	/**
	 * 通用的验证码短信
	 * 
	 * @param mobile
	 *            手机号码
	 * @param CAPTCHA
	 *            验证码
	 * @return 短信接口返回码
	 */
	public static int SendFotileSms(String mobile, String CAPTCHA) {
		// MessageFormat puts CAPTCHA in place of {0}.
		MessageFormat form = new MessageFormat(Templet1);
		return SendSms(mobile, form.format(new Object[] { CAPTCHA }));
	}

	/**
	 * 可以定制化的短信
	 * 
	 * @param mobile
	 *            手机号码
	 * @param CAPTCHA
	 *            验证码
	 * @param Company
	 *            短信签名
	 * 
	 * @return 短信接口返回码
	 */
	public static int SendCaptchaSms(String mobile, String CAPTCHA, String Company) {
		MessageFormat form = new MessageFormat(Templet2);
		return SendSms(mobile, form.format(new Object[] { CAPTCHA, Company }));
	}

	/**
	 * 获取随机的验证码字符串
	 * 
	 * @return 0到9999之间的随机数字符串
	 */
	public static String getRandomCaptcha() {
		SecureRandom random = new SecureRandom();
		// The result is 0 to 9999 with no zero padding, so 42 becomes "42", not "0042".
		int random1 = random.nextInt(10000);
		return String.valueOf(random1);
	}

	/**
	 * Codes not listed here map to "未知错误".
	 */
	public static String getErrorMessage(int errorcode) {
		String s = "";
		switch (errorcode) {
		case 100:
			s = "发送成功";
			break;
		case 101:
			s = "验证失败";
			break;
		case 102:
			s = "短信不足";
			break;
		case 103:
			s = "操作失败";
			break;
		case 104:
			s = "非法字符";
			break;
		case 105:
			s = "内容过多";
			break;
		case 106:
			s = "号码过多";
			break;
		case 107:
			s = "频率过快";
			break;
		case 108:
			s = "号码内容空";
			break;
		case 109:
			s = "账号冻结";
			break;
		case 110:
			s = "禁止频繁单条发送 ";
			break;
		case 111:
			s = "系统暂定发送";
			break;
		case 112:
			s = "有错误号码";
			break;
		case 113:
			s = "定时时间不对";
			break;
		case 114:
			s = "账号被锁，10分钟后登录";
			break;
		case 115:
			s = "连接失败";
			break;
		case 116:
			s = "禁止接口发送";
			break;
		case 117:
			s = "绑定IP不正确";
			break;
		case 120:
			s = "系统升级";
			break;
		default:
			s = "未知错误";
			break;
		}
		return s;
	}

	/**
	 * 短信发送接口
	 * 
	 * @param mobile
	 *            手机号码
	 * @param content
	 *            短信内容
	 * @return 短信接口返回码, 连接失败时为115
	 */
	protected static final int SendSms(String mobile, String content) {
		StringBuffer sb = new StringBuffer("http://api.sms.cn/mt?");
		sb.append("uid=" + "YOUR_SMS_UID");
		sb.append("&pwd=" + "YOUR_SMS_PASSWORD");
		// The number is added to the query as given, while the content is URL-encoded below to
		// match encode=utf8.
		sb.append("&mobile=" + mobile);
		try {
			sb.append("&content=" + URLEncoder.encode(content, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		sb.append("&encode=utf8");
		String inputline = "";
		try {

			URL url = new URL(sb.toString());
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			// Only the first line of the response is read.
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			try {
				inputline = in.readLine();
			} finally {
				in.close();
				urlConnection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 115;
		}
		if (inputline == null) {
			return 115;
		}
		// The code is taken between the first '=' and the last '&': for a line like a=100&b, it is
		// "100". Without that pair, the whole line is parsed.
		int index = inputline.indexOf('=');
		int anotherIndex = inputline.lastIndexOf('&');
		if (index > 0 && anotherIndex > 0 && anotherIndex > index) {
			inputline = inputline.substring(index + 1, anotherIndex);
		}
		try {
			// A line that is not an integer falls to the catch and yields 115.
			return Integer.valueOf(inputline);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 115;
		}
	}

	public static void main(String[] args) {
		// Prints one sample code from getRandomCaptcha.
		System.out.println(SmsSend.getRandomCaptcha());
	}

}
