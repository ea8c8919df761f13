package app.util;

import java.util.Comparator;

public final class NumericStringComparator implements Comparator<String>{

	@Override
	public int compare(String o1, String o2)
	{
		// Any parse failure, such as a name without digits, makes the result 1.
		int res=1;
		try{
			Double value1=Double.parseDouble(o1.replaceAll("[^-+\\d]", ""));
			Double value2=Double.parseDouble(o2.replaceAll("[^-+\\d]", ""));
			// Sorts in descending order; the difference is truncated, so values less than 1 apart
			// compare as equal.
			res=(int)(value2-value1);
		}catch(Exception e){
			
		}
		return res;
	}

}
