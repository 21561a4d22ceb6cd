/*
 * Looks up the code for one Unicode-escaped character, then the characters for code "fu".
 */
package poss.util.test;

import poss.util.SpellChinaese;

public class TestSpell {
	public static void main(String[] args) {
		SpellChinaese spell = new SpellChinaese();
		System.out.println(spell.Chinaese2Spell("\u961d"));

		System.out.println(spell.Spell2Chinaese("fu"));
	}
}
