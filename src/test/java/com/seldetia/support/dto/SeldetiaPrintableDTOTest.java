/*
 * Checks that SeldetiaPrintableDTO's toString renders getter properties as {name=value, ...}
 * without the class property, and renders an object with no properties as {}.
 */
package com.seldetia.support.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SeldetiaPrintableDTOTest {

	public static class UserDTO extends SeldetiaPrintableDTO {
		private static final long serialVersionUID = 1L;
		private String name = "tom";
		private int age = 3;

		public String getName() {
			return name;
		}

		public int getAge() {
			return age;
		}
	}

	public static class EmptyDTO extends SeldetiaPrintableDTO {
		private static final long serialVersionUID = 1L;
	}

	@Test
	public void printsPropertiesWithoutClass() {
		String s = new UserDTO().toString();
		// Property order is not fixed, so either order is accepted.
		assertEquals(s.contains("age=3, ") ? "{age=3, name=tom}" : "{name=tom, age=3}", s);
		assertEquals("{}", new EmptyDTO().toString());
	}
}
