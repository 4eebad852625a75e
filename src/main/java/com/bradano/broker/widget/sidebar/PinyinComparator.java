package com.bradano.broker.widget.sidebar;

import java.util.Comparator;

/**
 * Orders areas by letter, "#" after the letters, and by the pinyin of their names within a letter.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int result = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (result != 0) {
			return result;
		}
		CharacterParser parser = CharacterParser.getInstance();
		return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
	}
}
