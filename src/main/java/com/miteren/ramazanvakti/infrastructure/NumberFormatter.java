/*
 * Declares conversions between strings and numbers: parsing that throws ParseException or falls
 * back to a given default, boxed integer and double parsing, and price formatting with fraction
 * digits and a currency.
 */
package com.miteren.ramazanvakti.infrastructure;

import java.text.ParseException;

public interface NumberFormatter {
    double convertTo(String value) throws ParseException;

    double convertTo(String value, double defaultValue);

    String formatPrice(double value, int minFraction, String currency);

    String formatPrice(String amount, int fractionDigits, String currency);

    Integer parseInt(String value);

    Integer parseInt(String value, Integer defaultValue);

    Double parseDouble(String value);
}
