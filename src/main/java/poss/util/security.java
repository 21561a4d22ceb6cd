/*
 * Static helpers that make lowercase hex digests (SHA-1, MD5) and DES encrypt or decrypt text with
 * a key built from the passwd bytes. Each MessageDigest and Cipher is created on first use and
 * reused by later calls. Ciphertext is converted to and from a string through BxS.
 */
package poss.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class security
	{private static String passwd="CHANGEME";
	private static Cipher cipherEncrypt=null,cipherDecrypt=null;
	private static MessageDigest MD5Message=null,SHAMessage=null;
	
	 /**
	  * Writes two hex digits per byte. For example, -1 masks to 255 and gives "ff", and 10 gives
	  * "a", padded to "0a". Null or empty input yields null.
	  */
	 private static String byteToString(byte[] pByte)
		{String ts;
		if(pByte==null || pByte.length==0)
			ts= null;
		else
			{ts="";
			for (int i = 0; i < pByte.length; i++)
				{String stmp = Integer.toHexString((pByte[i] & 0xFF));
				if (stmp.length() == 1)
		        	stmp="0" + stmp;
				ts += stmp;
				}
			}
		
		return ts;
		}
	
	 private static String byteToString(byte pByte)
		{String stmp = Integer.toHexString((pByte & 0xFF));
		if (stmp.length() == 1)
        	stmp="0" + stmp;
		
		return stmp;
		}
	
	public static String getSHA(String pString)
		{byte[] tb;
		
		try
			{if(SHAMessage==null)
				SHAMessage = MessageDigest.getInstance("SHA-1");
			// The shared digest is reset so that data from an earlier call cannot leak into this
			// hash.
			SHAMessage.reset();
			// getBytes uses the platform default charset, so the same text can hash differently on
			// machines with other defaults.
			SHAMessage.update(pString.getBytes());
			tb = SHAMessage.digest();
			}
		catch(Throwable ex)
			{throw new RuntimeException(ex);
			}
		return byteToString(tb);
		}

	public static String getMD5(String pString)
		{byte[] tb;
		
		try
			{if(MD5Message==null)
				MD5Message = MessageDigest.getInstance("MD5");
			MD5Message.reset();
			MD5Message.update(pString.getBytes());
			tb = MD5Message.digest();
			}
		catch(Throwable ex)
			{throw new RuntimeException(ex);
			}
		return byteToString(tb);
		}
	
	/**
	 * DES加密
	 * @param pString 待加密的字符串
	 * @return 加密结果字符串
	 */
	public static String getDESEncoder(String pString)
		{byte[] cipherbyte;
		
		try
			{if(cipherEncrypt==null)
				{SecretKey deskey = new SecretKeySpec(passwd.getBytes(),"DES");
				cipherEncrypt = Cipher.getInstance("DES");
				cipherEncrypt.init(Cipher.ENCRYPT_MODE,deskey);
				}
			cipherbyte=cipherEncrypt.doFinal(pString.getBytes());
			}
		catch (Throwable ex)
			{throw new RuntimeException(ex);
			}
		return BxS.B2S(cipherbyte);
		}
	
	/**
	 * DES解密
	 * @param pString 待解密的字符串
	 * @return 解密后的字符串，失败时为null
	 */
	public static String getDESDecoder(String pString)
		{String s;
		byte[] cipherbyte;
		
		try
			{if(cipherDecrypt==null)
				{SecretKey deskey = new SecretKeySpec(passwd.getBytes(),"DES");
				cipherDecrypt = Cipher.getInstance("DES");
				cipherDecrypt.init(Cipher.DECRYPT_MODE,deskey);
				}
			cipherbyte=cipherDecrypt.doFinal(BxS.S2B(pString));
			s=new String(cipherbyte);
			}
		catch(Throwable ex)
			{s=null;
			ex.printStackTrace();
			}
		
		return s;
		}
	
	/**
	 * 生成密钥字符串（DES）
	 * @return 密钥字符串，失败时为null
	 */
	private static String MakeDeskey()
		{String s;
		byte[] tb;
		
		try
			{KeyGenerator keygen=KeyGenerator.getInstance("DES");
			SecretKey deskey=keygen.generateKey();
			tb=deskey.getEncoded();
			
			s= BxS.B2S(tb);
			}
		catch(Exception ex)
			{s=null;
			ex.printStackTrace();
			}
		
		return s;
		}
	}
