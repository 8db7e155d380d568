package cn.garlador.view;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rewrites a TextView's text so that every wrapped line except the last of each paragraph is
 * padded with spaces to about textWidth pixels.
 */
public class TextJustification {

	public static void justify(TextView textView, float textWidth) {

		String text = textView.getText().toString();
		TextPaint paint = textView.getPaint();

		ArrayList<String> array = new ArrayList<String>();
		array = paraBreak(text, textView);
		String newText = "";

		for (int i = 0; i < array.size(); i++) {
			ArrayList<String> justifiedArray = lineBreak(array.get(i).trim(),
					paint, textWidth);
			// Lines are joined with one space, not a newline. Any whitespace at the start is
			// stripped here.
			String paragraph = TextUtils.join(" ", justifiedArray)

			// remove whitespaces at the beginning
					.replaceFirst("\\s*", "")

					.replaceFirst("\\s*", "");

			// Every paragraph, including the last, ends with "\n".
			newText += paragraph + "\n";
		}

		textView.setText(newText);

	}

	/**
	 * Runs of newlines count as one break, so blank lines between paragraphs are lost.
	 */
	public static ArrayList<String> paraBreak(String text, TextView textView) {

		ArrayList<String> array = new ArrayList<String>();

		// single line breaks
		String[] strArray = text.split("\\n+");

		for (String s : strArray) {
			array.add(s);
		}

		return array;
	}

	private static ArrayList<String> lineBreak(String paragraph, Paint paint,
			float stringWidth) {

		String[] wordArray = paragraph.split("\\s");
		ArrayList<String> arrayString = new ArrayList<String>();

		String val = "";
		for (String word : wordArray) {

			if (paint.measureText(val.isEmpty() ? word : val + " " + word) <= stringWidth) {// check pixel length of the string
				val += val.isEmpty() ? word : " " + word;
			} else {

				// get the number of spaces to add
				int spacesToAdd = (int) ((stringWidth - paint.measureText(val))
						/ paint.measureText(" "));
				arrayString.add(justifyLine(val, spacesToAdd));
				val = word; // means that there are too many letters for a
							// single line
			}

		}

		// add the rest of the sentence without justifying it
		arrayString.add(val);

		return arrayString;
	}

	/**
	 * Spreads _spacesToAdd evenly over the gaps, and the leftover goes to the first words. For
	 * example, "a b c" with 5 extra spaces gets gaps of 4 and 3.
	 */
	private static String justifyLine(String _line, int _spacesToAdd) {

		String[] wordArray = _line.split("\\s");
		String spaceToAdd = " ";

		// get the number of space to insert in between words

		while (wordArray.length > 1 && _spacesToAdd >= wordArray.length - 1) {
			_spacesToAdd = _spacesToAdd - (wordArray.length - 1);
			spaceToAdd += " ";
		}

		String newLine = "";

		// the first words get one extra space each for the remainder
		int i = 0;
		for (String word : wordArray) {
			if (i < _spacesToAdd) {
				newLine += word + " " + spaceToAdd;
			} else {
				newLine += word + spaceToAdd;
			}
			i++;
		}

		return newLine;

	}

}
