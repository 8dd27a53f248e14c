package com.sun.netstorage.mgmt.esm.ui.common;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Contains utility methods for performing complex string parsing and handling 
 * 
 */

public class StringUtil {


 	public static final String COMMA = ",";

	/**
	 * Joins the elements with commas and no spaces, e.g. {"a","b"} gives "a,b". A null array gives
	 * "", and so does an empty one. Null elements appear as "null".
	 */
	public static final String toCsv(String[] s) {
		StringBuffer sb = null;
		try {
			int length = s.length;
			sb = new StringBuffer("");
			// On an empty array this throws ArrayIndexOutOfBoundsException, which is caught below
			// while sb still holds "".
			sb.append(s[0]);
			for (int i=1;i<length;i++) {
				sb.append(COMMA).append(s[i]);
			}
			String result = sb.toString();
			return result;
		} catch (NullPointerException npe) {
			return "";
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			//Slightly odd, but necessary to handle an empty array.
			return sb.toString();
		}  
	}

	/**
	 * Converts the csv string into a String array.
	 * Also strips off any leading and trailing single
	 * quotes
	 */
	public static final String[] toArray(String csv) {
		try {
			// A "'," sequence means quoted values, so the single quote becomes the delimiter. The
			// comma tokens left between the quotes are dropped by the two-argument toArray, e.g.
			// "'a','b'" gives {"a","b"}.
			if (csv.indexOf("',") != -1) {
				return toArray(csv, "'");
			} else {
				if ((csv.startsWith("'")) && (csv.endsWith("'"))) {
					// Only the leading quote is cut here; the tokenizer removes the trailing one
					// as a delimiter.
					csv = csv.substring(1, csv.length());
					return toArray(csv, "'");
				} else {
					return toArray(csv, COMMA);
				}
			}
		} catch (NullPointerException npe) {
			// A null csv makes indexOf throw, and that maps to the empty result; any other null is
			// an error.
			if (csv != null) {
				throw new ApplicationErrorException(new NullPointerException("Unexpected null: "+npe));
			} else {
				return Constants.NULL_STRING_ARRAY;
			}
		}
	}

	/**
	 * Converts the delimited list into a String array.
	 * Tokens are trimmed, and tokens equal to a comma are skipped.
	 * @param list A String containing the list of values
	 * @param delimiter The delimiter used to separate 
	 *		the values in the list parameter.
	 * @return The values of <code>list</code> as a String array.
	 */
	public static final String[] toArray(String list, String delimiter) {


		// The delimiter is a set of characters, each splitting on its own. Runs of delimiters give
		// no empty tokens, but a blank token trims to "" and is kept.
		if (delimiter == null) {
			throw new ApplicationErrorException(new IllegalArgumentException("Delimiter argument must be non-null"));
		}

		StringTokenizer st = null;

		List saList = null;
		try {
			// A null list makes this throw, and that is mapped to NULL_STRING_ARRAY below.
			st = new StringTokenizer(list, delimiter);
			int numTokens = st.countTokens();

			saList = new ArrayList();
			java.lang.String[] sa = null;
			for (int token=0;token<numTokens;token++) {
				String thisElement = st.nextToken().trim();
				// Needed for quote-delimited input, where "," or ", " appear as tokens between the
				// quoted values.
				if (! COMMA.equals(thisElement)) {
					saList.add(thisElement);
				}
			}
			sa = ListUtil.toArray(sa, saList);

			return sa;

		} catch (NullPointerException npe) {
			if (list != null) {
				throw new ApplicationErrorException(npe);
			} else {
				return Constants.NULL_STRING_ARRAY;
			}
		}
	}


	/**
	 * Replaces only the first match, in a copy, leaving target unchanged. With no match, start is
	 * -1, so replace throws and the unchanged copy is returned. A null replaceWith also returns
	 * the copy unchanged.
	 */
	public static final StringBuffer replaceString(StringBuffer target, String replaceMe, String replaceWith) {

		StringBuffer newTemplate = new StringBuffer(target.toString());
		int start = target.toString().indexOf(replaceMe);
		int end = start+replaceMe.length();
		try {
			newTemplate.replace(start, end, replaceWith);
		} catch (NullPointerException npe) {
		} catch (StringIndexOutOfBoundsException sioobe) {}
		return newTemplate;
	}

	/**
	 * Like the StringBuffer form, this replaces the first match only and returns target unchanged
	 * when there is none. A null replaceWith, though, is reported as an ApplicationErrorException.
	 */
	public static final String replaceString(String target, String replaceMe, String replaceWith) {

		StringBuffer newTemplate = new StringBuffer(target);
		int start = target.indexOf(replaceMe);
		int end = start+replaceMe.length();
		try {
			newTemplate.replace(start, end, replaceWith);
		} catch (NullPointerException npe) {
			throw new ApplicationErrorException("replaceString: attempt to replace '"+
												replaceMe+"' with '"+replaceWith+"': ",
												npe);
		} catch (StringIndexOutOfBoundsException sioobe) {}
		String s = newTemplate.toString();
		newTemplate = null;
		return s;
	}
	/**
	 * Replaces all occurrences of a string with a replacement.
	 * @param target The string to change.
	 * @param replaceme The string to be replaced.
	 * @param replacewith The string to be substituted in for <code>replaceme</code>.
	 * @param excludeTagContent Whether or not to exclude the content of HTML tags
	 *             from the matching.
	 * @return A string with all occurrences replaced.
	 */
	public static final String replaceAllStrings(String target, String replaceme, String replacewith, boolean excludeTagContent) {
		try {
			// A null target or replaceme returns target as given. A target with no match is
			// returned without further work.
			if (target.indexOf(replaceme) == -1) { return target; }
		} catch (NullPointerException npe) { return target; }
		return replaceAllStrings(target,replaceme,replacewith, 0, excludeTagContent);
	}

	/**
	 * Replaces all occurrences of a string with a replacement.
	 * @param target The string to change. HTML tag content will be excluded in the matching.
	 * @param replaceme The string to replace
	 * @param replacewith The string to be substituted in for <code>replaceme</code>.
	 * @return A string with all occurrences replaced
	 */

	public static final String replaceAllStrings(String target, String replaceme, String replacewith) {
		try {
			if (target.indexOf(replaceme) == -1) { return target; }
		} catch (NullPointerException npe) { return target; }
		return replaceAllStrings(target,replaceme,replacewith, 0, true);
	}

	private static final String replaceAllStrings(String target, String replaceme, String replacewith, int start) {
		return replaceAllStrings(target, replaceme,replacewith, start, true);
	}

	/**
	 * Replaces all occurrences of a string, starting at <CODE>start</CODE>, with a
	 * replacement, excluding HTML tag content if <CODE>excludeTagContent</CODE> is true.
	 *
	 * @param target The string to change.
	 * @param replaceme The string to be replaced.
	 * @param replacewith The string to be substituted in for <code>replaceme</code>.
	 * @param start The index at which to start searching.
	 * @param excludeTagContent Whether or not to exclude the content of HTML tags
	 *             from the matching.
	 * @return A string with all occurrences replaced.
	 */

	private static final String replaceAllStrings(String target, String replaceme, String replacewith, int start, boolean excludeTagContent) {
		// Recurses once per match found. Each call resumes after the text just replaced or
		// skipped.
		if ((target != null) && (replaceme != null) && (replacewith != null)) {
			//If the match string looks like it is within an HTML tag, don't replace it.
			if ((excludeTagContent) && (isWithinTag(replaceme))) {
				return target;
			}

			int nextstart = 0;

			start = target.indexOf(replaceme, start);
			if (start == -1) {
				return target;
			}
			int replacelength = replaceme.length();

			int end = start+replacelength;

			// --- now check whether the match is within an HTML tag.  If so, don't replace.
			boolean notAnElement = true;
			if (excludeTagContent) {
				// Tests the text from the match onward: a '>' before any '<' means the match sits
				// inside a tag. Example: replacing "x" with "y" in "<a href='x'>x</a>" skips the x
				// at index 9 and replaces the one at 12.
				notAnElement = ! isWithinTag(target.substring(start));

				//Don't change anything that looks like an element
				if (! notAnElement) {
					nextstart = end;
				}
			}

			if (notAnElement) {
				StringBuffer sb = new StringBuffer(target);
				sb.replace(start, end, replacewith);
				target = sb.toString();
				sb = null;
				// Resuming after the inserted text stops a replacement that contains replaceme
				// from matching again, e.g. "a" to "aa".
				nextstart = start + replacewith.length();
			}

			target = replaceAllStrings(target, replaceme, replacewith, nextstart, excludeTagContent);

			return target;
		} else {
			return target;
		}
	}

	// Returns true if the string begins with a <, or if it contains a >
	// that is not preceded by a <
	public static final boolean isWithinTag(String s) {
		if ((s == null) || (s.length() == 0)) {
			return false;
		}

		if (s.charAt(0) == '<') {
			return true;
		}

		int endBracketPosn = s.indexOf(">");
		boolean isWithinElement = false;

		// Example: "ab>c" gives true, while "a<b>c>" gives false because its first '<' comes
		// before its first '>'.
		if (endBracketPosn!= -1) {
			int startBracketPosn = s.indexOf("<");
			if ((startBracketPosn == -1) || (startBracketPosn > endBracketPosn)) {
				isWithinElement = true;
			}
		}
		return isWithinElement;
	}
}
