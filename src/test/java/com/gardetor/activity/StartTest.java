package com.gardetor.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.gardetor.AppTest;

public class StartTest extends AppTest {
	@Test
	public void firstRunCountsTheInstallWritesDefaultsAndOpensTheGuide() {
		StartAcitivity start = Robolectric.buildActivity(StartAcitivity.class).setup().get();
		next(start, GuideActivity.class);
		assertEquals(1, server.data("start").optInt("upnum"));
		assertEquals(true, start.settingPrefs.getBoolean("setDownIsUse3G", false));
		assertEquals(0, start.guidePrefs.getInt("isUse", -1));
	}
}
