/*
 * Prints the derived fields of IDCard for an 18-digit number and for a 15-digit number written
 * with a leading space.
 */
package poss.util.test;

import poss.util.IDCard;

public class TestIDCard
	{
	private void out(IDCard id)
		{System.out.println("Start:----------------------");
		System.out.println("详细信息:"+id.toString());
		System.out.println("地址:"+id.getAddress());
		System.out.println("出生日期:"+id.getBirth());
		System.out.println("身份证:"+id.getIDCard());
		System.out.println("性别:"+id.getSex());
		System.out.println("End.-----------------------\n");
		}
	
	private void test()
		{IDCard id1=new IDCard("110101199001011245");
		out(id1);
		
		// The leading space is passed as is, so this case shows how IDCard treats untrimmed input.
		IDCard id2=new IDCard(" 320102850505123");
		out(id2);
		}
	
	public static void main(String[] args)
		{TestIDCard te=new TestIDCard();
		te.test();
		}
	}
