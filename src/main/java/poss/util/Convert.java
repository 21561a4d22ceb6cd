/*
 * Re-decodes strings between character sets. None of these methods throw: null or blank input is
 * returned as it came, and a missing charset name or a conversion failure is returned as the text
 * of a message instead of a converted string.
 */
package poss.util;

import java.io.ByteArrayOutputStream;

public final class Convert {
  //default means origin.
  public static String  defaultToDest(String pOrigin, String pDestCharSet) {
    if (!(null == pOrigin || pOrigin.trim().length() == 0)) {
      if (!(null == pDestCharSet || pDestCharSet.trim().length() == 0)) {
        try {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          // getBytes uses the platform default charset, and those bytes are then decoded with
          // pDestCharSet.
          out.write(pOrigin.getBytes());
          out.flush();
          pOrigin = out.toString(pDestCharSet);
        } catch (Exception ex) {
          pOrigin = ex.toString();
        }
      } else
        pOrigin = "Destination CharSet is null!";
    }
    return pOrigin;
  }
  //re-decode the bytes of the origin charset with the destination charset
  public static String  originToDest(String pOrigin,String pOriginCharSet,String pDestCharSet){
    if (!(null == pOrigin || pOrigin.trim().length() == 0)) {
      if (!(null == pOriginCharSet || pOriginCharSet.trim().length() == 0)) {
        if (!(null == pDestCharSet || pDestCharSet.trim().length() == 0)) {
            try{
               // Encodes with pOriginCharSet and decodes the resulting bytes with pDestCharSet.
               pOrigin=new String(pOrigin.getBytes(pOriginCharSet),pDestCharSet);
            }catch(Exception ex){
                pOrigin = ex.toString();
            }
        }else
            pOrigin = "Destination CharSet is null!";
      }else
        pOrigin = "Origin CharSet is null!";
    }
    return pOrigin;
  }

  //no conversion is done; a non-empty input yields an error message naming pMode
  public static String  unknowToDest(String pOrigin,String pDestCharSet,String pMode){
      // No conversion is performed: non-blank input with a destination charset always becomes the
      // message built from pMode.
      if (!(null == pOrigin || pOrigin.trim().length() == 0)) {
        if (!(null == pDestCharSet || pDestCharSet.trim().length() == 0)) {
            pOrigin=pMode+" is wrong!";
        }else
            pOrigin = "Destination CharSet is null!";
      }
      return pOrigin;
  }

}
