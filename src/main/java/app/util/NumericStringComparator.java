package app.util;

import java.util.Comparator;

public final class NumericStringComparator implements Comparator<String>{

	@Override
	public int compare(String o1, String o2)
	{
		// A name that doesn't parse, such as one without digits, sorts after the numbered ones; two such
		// names sort in descending string order.
		int res=1;
		try{
			Double value1=Double.parseDouble(o1.replaceAll("[^-+\\d]", ""));
			Double value2=Double.parseDouble(o2.replaceAll("[^-+\\d]", ""));
			// Sorts in descending order; the difference is truncated, so values less than 1 apart
			// compare as equal.
			res=(int)(value2-value1);
		}catch(Exception e){
			int parsed=Boolean.compare(o2.replaceAll("[^-+\\d]", "").matches("[-+]?\\d+"), o1.replaceAll("[^-+\\d]", "").matches("[-+]?\\d+"));
			res=parsed!=0 ? parsed : o2.compareTo(o1);
		}
		return res;
	}

}
