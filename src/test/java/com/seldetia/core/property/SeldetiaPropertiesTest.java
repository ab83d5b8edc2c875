/*
 * Tests the properties store from end to end. It writes a temporary file, loads it with
 * SeldetiaProperties.refresh and reads each value through the typed getters of
 * SeldetiaPropertiesUtil. It then rewrites the file and refreshes again to check that the new
 * content replaces the old map.
 */
package com.seldetia.core.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldetia.support.property.SeldetiaPropertiesUtil;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SeldetiaPropertiesTest {

	@Test
	public void gettersAndChangedFileReread() throws Exception {
		File f = File.createTempFile("seldetia", ".properties");
		f.deleteOnExit();
		List<String> files = Arrays.asList(f.getPath());
		// The value of d carries its own pattern after the '&'. The value of d2 has none and is
		// read with an explicit pattern below. The value of n exceeds the int range, so it
		// exercises the long getter.
		Files.write(f.toPath(), ("s=abc\nn=12345678901\ni=42\nb=true\n"
				+ "d=2026-12-14&yyyy-MM-dd\nd2=14/12/2026\n").getBytes("UTF-8"));
		SeldetiaProperties.refresh(files);

		assertEquals("abc", SeldetiaPropertiesUtil.getPropertyAsString("s"));
		assertEquals(12345678901L, SeldetiaPropertiesUtil.getPropertyAsLong("n"));
		assertEquals(42, SeldetiaPropertiesUtil.getPropertyAsInt("i"));
		assertTrue(SeldetiaPropertiesUtil.getPropertyAsBool("b"));
		assertFalse(SeldetiaPropertiesUtil.getPropertyAsBool("missing"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals(format.parse("2026-12-14"), SeldetiaPropertiesUtil.getPropertyAsDate("d"));
		assertEquals(format.parse("2026-12-14"), SeldetiaPropertiesUtil.getPropertyAsDate("d2", "dd/MM/yyyy"));
		assertEquals(6, SeldetiaPropertiesUtil.getPropertyMap().size());

		Files.write(f.toPath(), "s=changed\n".getBytes("UTF-8"));
		// Moves the modification time forward two seconds, so the file counts as changed even if
		// the rewrite landed within the same timestamp tick.
		f.setLastModified(f.lastModified() + 2000);
		SeldetiaProperties.refresh(files);
		assertEquals("changed", SeldetiaPropertiesUtil.getPropertyAsString("s"));
		// Key i is absent from the new file, so null proves the old map was replaced, not merged.
		assertNull(SeldetiaPropertiesUtil.getPropertyAsString("i"));
	}
}
