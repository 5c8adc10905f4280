package com.belvefen.fhsd.phone.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringVerificationUtilTest {

	@Test
	public void isIdTakesEighteenCharactersWithARealBirthDateAndTheirCheckCode() {
		assertTrue(StringVerificationUtil.isId("110101198001010010"));
		assertTrue(StringVerificationUtil.isId("11010519491231002x"));
		assertFalse(StringVerificationUtil.isId("110101198001010011"));
		assertFalse(StringVerificationUtil.isId("11010119800230001X"));
		assertFalse(StringVerificationUtil.isId("110101800101001"));
	}
}
