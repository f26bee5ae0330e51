/*
 * Tests that Pojo.parseJson fills fields from a JSONObject: a nested object into a plain class
 * field, and JSON numbers and booleans into boxed fields. It also checks that a number comes back
 * from AdSense as the String "12345", and fills a list whose element type is a class's type
 * argument.
 */
package com.fenreno.mobile.ad.base.internal.service.pojo;

import static org.junit.Assert.assertEquals;

import com.fenreno.mobile.ad.base.utils.typetoken.TypeToken;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class PojoTest {
	public static class Creative {
		String name;
	}

	public static class Unit {
		Creative creative;
		Integer width;
		Long shown;
		Double rate;
		Boolean on;
	}

	public static class Page<T> {
		List<T> items;
	}

	@Test
	public void nestedObjectFillsAPlainPojoField() throws Exception {
		Unit unit = Pojo.parseJson(Unit.class, new JSONObject("{\"creative\":{\"name\":\"full\"}}"));
		assertEquals("full", unit.creative.name);
	}

	@Test
	public void numbersFillBoxedAndStringFields() throws Exception {
		Unit unit = Pojo.parseJson(Unit.class, new JSONObject("{\"width\":320,\"shown\":5,\"rate\":0.5,\"on\":true}"));
		assertEquals(Integer.valueOf(320), unit.width);
		assertEquals(Long.valueOf(5), unit.shown);
		assertEquals(Double.valueOf(0.5), unit.rate);
		assertEquals(Boolean.TRUE, unit.on);

		AdSense sense = Pojo.parseJson(AdSense.class, new JSONObject("{\"realUid\":12345}"));
		assertEquals("12345", sense.getRealUid());
	}

	@Test
	public void listOfTheTypeArgumentInAGenericClass() throws Exception {
		// The empty anonymous subclass keeps Page<Creative> in its generic superclass, which
		// Page.class would lose to erasure, so the items can be built as Creatives.
		Page<Creative> page = Pojo.parseJson(new TypeToken<Page<Creative>>() {
		}.getType(), new JSONObject("{\"items\":[{\"name\":\"a\"},{\"name\":\"b\"}]}"));
		assertEquals("b", page.items.get(1).name);
	}
}
