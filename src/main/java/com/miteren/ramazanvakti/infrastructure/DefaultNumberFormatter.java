/*
 * NumberFormatter that uses DecimalFormat with '.' as the decimal separator and ',' for grouping,
 * whatever the device locale; getSymbols rebuilds these symbols on every call. formatPrice(double)
 * pads or rounds to exactly decimalCount fraction digits, and the string overload parses with the
 * same symbols before formatting. parseInt and parseDouble use plain Java parsing and turn any
 * exception into null or the caller's fallback.
 */
package com.miteren.ramazanvakti.infrastructure;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

public class DefaultNumberFormatter implements NumberFormatter {
    private char decimalSeparator = '.';
    private char groupingSeparator = ',';

    public DefaultNumberFormatter(){}

    private DefaultNumberFormatter(char decimalSeparator, char groupingSeparator) {
        this.decimalSeparator = decimalSeparator;
        this.groupingSeparator = groupingSeparator;
    }

    @Override
    public String formatPrice(double value, int decimalCount, String valueIfError) {
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
        formatter.setDecimalFormatSymbols(getSymbols());
        formatter.setMaximumFractionDigits(decimalCount);
        formatter.setMinimumFractionDigits(decimalCount);
        return formatter.format(value);
    }

    /**
     * Example: "1,234.5" parses to 1234.5 and is formatted as "1,234.50". Text that doesn't parse
     * returns valueIfError, and a null value returns "-" through the NullPointerException catch.
     */
    @Override
    public String formatPrice(String value, int decimalCount, String valueIfError) {
        try {
            DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
            formatter.setDecimalFormatSymbols(getSymbols());
            double val = formatter.parse(value).doubleValue();
            return formatPrice(val, decimalCount, valueIfError);
        } catch (ParseException e) {
            return valueIfError;
        } catch (NullPointerException e) {
            return "-";
        }
    }

    /**
     * Parses only the leading number, so "12abc" gives 12.0; ParseException is thrown when no
     * number starts the text.
     */
    @Override
    public double convertTo(String value) throws ParseException {
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
        formatter.setDecimalFormatSymbols(getSymbols());
        return formatter.parse(value).doubleValue();
    }

    /**
     * Any exception, including a null argument, returns valueIfError.
     */
    @Override
    public double convertTo(String valueToParse, double valueIfError) {
        try {
            DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
            formatter.setDecimalFormatSymbols(getSymbols());
            return formatter.parse(valueToParse).doubleValue();
        } catch (Exception e) {
            return valueIfError;
        }
    }

    /**
     * Integer.parseInt ignores the custom symbols, so "1,000" fails and gives null.
     */
    @Override
    public Integer parseInt(String valueToParse) {
        try {
            return Integer.parseInt(valueToParse);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Integer parseInt(String valueToParse, Integer valueIfError) {
        try {
            return Integer.parseInt(valueToParse);
        } catch (Exception e) {
            return valueIfError;
        }
    }

    /**
     * Uses Double.parseDouble, so "1e3" gives 1000.0 while grouped text such as "1,000" gives
     * null.
     */
    @Override
    public Double parseDouble(String valueToParse) {
        try {
            return Double.parseDouble(valueToParse);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The symbols start from the default locale, and only the decimal and grouping separators are
     * replaced.
     */
    private DecimalFormatSymbols getSymbols() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(groupingSeparator);
        return symbols;
    }

}
