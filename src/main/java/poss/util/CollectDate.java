/*
 * Works out the billing period that contains a reference date, given a collection day of the
 * month. setCollectDate, calcDate, getStartDate and getEndDate share the static fields
 * collectDate, startDate and endDate. The synchronized getters run calcDate and then read one of
 * the results, so a period computation and its read are not interleaved with another synchronized
 * call. getNextStartDate is not synchronized and builds the next collection date directly from a
 * Date.
 */
package poss.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 本类为按周期收款时需要使用的类
 *         
 *
 */
public class CollectDate {
    /**
     * Collection day of the month, 21 by default; the value 1 means natural calendar months.
     */
    private static int collectDate = 21;
    /**
     * Results of the latest calcDate call, read back by the getters.
     */
    private static String  startDate;
    private static String  endDate;

    /**
     * 设定收款日期，0-28。
     *@param collectdate 收款日，1 表示按自然月收款
     */
    public synchronized static void setCollectDate(int collectdate){
      // Capping the day at 28 keeps the collection day present in every month.
      if(collectdate < 0 || collectdate > 28){
    	  throw new RuntimeException("Collect Data Set Error:"+collectdate+" !Collect Data:0-28");
      }
      CollectDate.collectDate = collectdate;
    }

    /**
     * 计算收费起始日期和截止日期
     * @param collectMonth 参照日期
     */
    private static void calcDate(String collectMonth){
    	int year = Integer.parseInt(collectMonth.substring(0,4));
    	// Calendar months are zero-based, so the text "03" becomes 2.
    	int month = Integer.parseInt(collectMonth.substring(5,7)) - 1;
    	int day = 1;

		try{
    		// If the reference has no day part, substring throws and day stays 1.
    		day = Integer.parseInt(collectMonth.substring(8,10));
    	}catch(Throwable t){}

		Calendar c = Calendar.getInstance();
		c.set(year,month,collectDate);
		
		// 自然月情况
		if(1 == collectDate){
			// 本月1日
			CollectDate.startDate = getYMDString(c);
			// 本月月末
			c.add(Calendar.MONTH,1);
			c.add(Calendar.DATE,-1);
			CollectDate.endDate = getYMDString(c);
		}else{
		    // 参照日在本月收款日之前
        	if(day < collectDate){
        		// 本月收款日前一天
        		c.add(Calendar.DATE,-1);
        		CollectDate.endDate = getYMDString(c);
        		// 上月收款日
        		c.add(Calendar.MONTH,-1);
        		c.add(Calendar.DATE,1);
        		CollectDate.startDate = getYMDString(c);
        	}
        	// 参照日在本月收款日及之后
        	else{
        		// 下月收款日前一天
        		c.add(Calendar.MONTH,1);
        		c.add(Calendar.DATE,-1);
        		CollectDate.endDate = getYMDString(c);
        		// 本月收款日
        		c.add(Calendar.MONTH,-1);
        		c.add(Calendar.DATE,1);
        		CollectDate.startDate = getYMDString(c);
        	}
		}
    }
    
    /**
     * 
     * @param c 日历对象
     * @return YYYY-MM-DD格式的日期字符串
     */
    private static String getYMDString(Calendar c){
		// Zero-pads month and day to give YYYY-MM-DD, adding 1 to the zero-based month.
		String year = String.valueOf(c.get(c.YEAR));
		String month = "";
		if(c.get(c.MONTH)+1 < 10) 
			month = "0" + String.valueOf(c.get(c.MONTH)+1);
		else 
			month = String.valueOf(c.get(c.MONTH)+1);

		String day = "";
		day = c.get(c.DATE) < 10 ? "0" + String.valueOf(c.get(c.DATE)) : String.valueOf(c.get(c.DATE));

		return year + "-" + month + "-" + day;
    }
    
    /**
     * 获取收费起始日期
     * @param collectMonth 参照日期
     * @return 收费起始日期 (YYYY-MM-DD)
     */
    public synchronized static String  getStartDate(String collectMonth){
    	calcDate(collectMonth);
        return CollectDate.startDate;
    }
    
    /**
     * 获取收费结束日期
     * @param collectMonth 参照日期
     * @return 收费结束日期 (YYYY-MM-DD)
     */
    public synchronized static String  getEndDate(String collectMonth){
    	calcDate(collectMonth);
        return CollectDate.endDate;
    }
    public static  String  getNextStartDate(Date pCDate){
        String nextStartDate = "";
        // getDate is the day of the month. A day before the collection day gives this month's
        // collection date; otherwise next month's is given.
        int cday=pCDate.getDate();
        if(cday<CollectDate.collectDate){
            String year=String.valueOf(pCDate.getYear()+1900);
            String month="";
            if(pCDate.getMonth()+1<10) {
              month="0"+String.valueOf(pCDate.getMonth()+1);
            }else {
              month=String.valueOf(pCDate.getMonth()+1);
            }
            String day="";
            day= CollectDate.collectDate<10?"0"+String.valueOf(CollectDate.collectDate):String.valueOf(CollectDate.collectDate);
            nextStartDate=year+"-"+month+"-"+day;
        }else{
            String year=String.valueOf(pCDate.getYear()+1900);
            String month="";
            if(pCDate.getMonth()+2<10) {
              month="0"+String.valueOf(pCDate.getMonth()+2);
            }else {
              month=String.valueOf(pCDate.getMonth()+2);
            }
            String day="";
            day= CollectDate.collectDate<10?"0"+String.valueOf(CollectDate.collectDate):String.valueOf(CollectDate.collectDate);
            // Month 13 rolls over to January of the next year; with collectDate 21, 2024-12-25
            // gives 2025-01-21.
            if(true==month.equalsIgnoreCase("13")){
                year=String.valueOf(pCDate.getYear()+1900+1);
                month="01";
            }
            nextStartDate=year+"-"+month+"-"+day;
        }
        return nextStartDate;
    }
	public static void main(String[] args) {
		new CollectDate();
	}
}
