/*
 * Builds LunarCalendar through each of its constructor forms: no arguments, a Date, a Calendar,
 * and year, month and day. For each one, it prints every lunar and solar field.
 */
package poss.util.test;

import java.util.Calendar;
import java.util.Date;

import poss.util.LunarCalendar;

public class TestLunarCalendar
	{
	private void out(LunarCalendar t1)
		{System.out.println("Start:------------------------------------");
		System.out.println("详细信息:"+t1.toString());
		System.out.println("农历信息:"+t1.toChinaString());
		System.out.println("日历信息:"+t1.toLocalString());
		System.out.println("生肖:"+t1.getAnimal());
		System.out.println("天干地支:"+t1.getChineseERA());
		System.out.println("农历节日:"+t1.getLunarFesta());
		System.out.println("阳历节日:"+t1.getSolarFesta());
		System.out.println("农历年:"+t1.getLunarYear());
		System.out.println("农历月:"+t1.getLunarMonth());
		System.out.println("农历日:"+t1.getLunarDate());
		System.out.println("阳历年:"+t1.getSolarYear());
		System.out.println("阳历月:"+t1.getSolarMonth());
		System.out.println("阳历日:"+t1.getSolarDate());
		System.out.println("星期:"+t1.getWeek());
		System.out.println("节气:"+t1.getSolarTerm());
		
		System.out.println("End.-------------------------------------\n");
		}
	
	private void Test()
		{LunarCalendar t1=new LunarCalendar();
		out(t1);
		
		Date ca=new Date();
		t1=new LunarCalendar(ca);
		out(t1);
		
		Calendar cal=Calendar.getInstance();
		t1=new LunarCalendar(cal);
		out(t1);
		
		// Calendar.MONTH counts from zero, and adding 1 gives the 1 to 12 month that this
		// constructor is given in the fixed dates below.
		t1=new LunarCalendar(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
		out(t1);
		
		t1=new LunarCalendar(2005,1,3);
		out(t1);
		
		t1=new LunarCalendar(2005,6,11);
		out(t1);
		
		t1=new LunarCalendar(2005,3,8);
		out(t1);
		
		// 29 February 2004 is a real leap day. 29 February 2005 does not exist, so the next case
		// shows how an invalid date is handled.
		t1=new LunarCalendar(2004,2,29);
		out(t1);
		
		t1=new LunarCalendar(2005,2,29);
		out(t1);
		}
	
	public static void main(String[] args)
		{TestLunarCalendar testLunarCalendar1=new TestLunarCalendar();
		testLunarCalendar1.Test();
		}
	}
