/*
 * Checks how DeviceDataResponse.getRequestXml builds request XML from a message and an id. The
 * helper `first` pulls the text of one element out of that XML, and the test checks that spaces
 * are removed from the message, that it is shortened past 40 characters, and that XML special
 * characters are escaped.
 */
package com.lorravo.android.app;

import com.cyvoza.download.DeviceDataResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataResponseTest {

	private static String first(String message, String id, String tag) {
		String xml = DeviceDataResponse.getRequestXml(RuntimeEnvironment.getApplication(), "P", message, id);
		// Searches for "<tag " with a trailing space, so only an opening tag that has attributes
		// matches. It then skips to just past that tag's '>'. The closing tag is searched from
		// there, so only the first such element is read.
		int start = xml.indexOf('>', xml.indexOf("<" + tag + " ")) + 1;
		return xml.substring(start, xml.indexOf("</" + tag + ">", start));
	}

	@Test
	public void messageLosesSpacesIsShortenedAndEscaped() {
		String forty = "0123456789012345678901234567890123456789";
		// The spaced message is 43 characters long. With its three spaces dropped it is exactly
		// 40, and it comes back whole, so spaces are removed before the length check.
		assertEquals(forty, first("0123456789 0123456789 0123456789 0123456789", "1", "FieldName"));
		// A 41-character message comes back as its first 39 characters plus three dots, 42
		// characters in all.
		assertEquals(forty.substring(0, 39) + "...", first(forty + "X", "1", "FieldName"));
		assertEquals("a&amp;b&lt;c&gt;", first("a&b<c>", "1", "FieldName"));
		assertEquals("1&amp;&lt;2&gt;", first("m", "1&<2>", "Value"));
	}
}
