package com.lorravo.android.app;

import android.content.Context;

import com.cyvoza.data_handle.CommandMethod;
import com.cyvoza.download.DeviceDataResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommandMethodTest extends WithService {

	@Test
	public void usageLogIsAcceptedOnlyWithTheRightVcode() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String url = context.getString(R.string.app_service_url);
		String xml = DeviceDataResponse.getRequestXml(context, "P");
		String wrong = xml.replaceFirst("<vcode>[^<]*</vcode>", "<vcode>0123456789abcdef0123456789abcdef</vcode>");
		assertEquals("", CommandMethod.getResponseByXML(url, wrong, "AddSCUserExeLogWithDtl", "AddSCUserExeLogWithDtlResult"));
		assertFalse(log().stream().anyMatch(l -> l.contains("\tP\t")));
		assertEquals("此筆資料儲存成功!!", CommandMethod.getResponseByXML(url, xml, "AddSCUserExeLogWithDtl", "AddSCUserExeLogWithDtlResult"));
		assertTrue(log().stream().anyMatch(l -> l.contains("\tP\tappVersion\t1.0")));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void pixelsToDipDividesByDensity() {
		assertEquals(150f, CommandMethod.PixelsToDip(RuntimeEnvironment.getApplication(), 300), 0.001f);
	}
}
