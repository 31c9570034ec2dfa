/*
 * An exact fraction with a long numerator and denominator, always stored reduced and with a
 * positive denominator. Arithmetic builds each result through the private constructor.
 */
package telvavo.util;

/**
 * An exact, immutable fraction. Every operation returns a new value; compareTo compares values,
 * so 3/4 and 432/576 are equal.
 */
public class Fraction implements Comparable<Fraction> {

	private final long num;
	private final long den;

	public Fraction() {
		this(0, 1);
	}

	public Fraction(int n) {
		this(n, 1);
	}

	public Fraction(int num, int den) {
		this((long) num, (long) den);
	}

	public Fraction(Fraction f) {
		this(f.num, f.den);
	}

	/**
	 * Sign moves to the numerator, then common factors are divided out: 6 / −8 becomes −6 / 8,
	 * then −3 / 4, and 0 / 5 becomes 0 / 1.
	 */
	private Fraction(long num, long den) {
		if (den < 0) {
			num = -num;
			den = -den;
		}
		long g = gcd(Math.abs(num), den);
		if (g > 1) {
			num /= g;
			den /= g;
		}
		this.num = num;
		this.den = den;
	}

	private static long gcd(long a, long b) {
		while (b != 0) {
			long t = a % b;
			a = b;
			b = t;
		}
		return a;
	}

	public Fraction add(Fraction f) {
		return new Fraction(num * f.den + f.num * den, den * f.den);
	}

	public Fraction subtract(Fraction f) {
		return new Fraction(num * f.den - f.num * den, den * f.den);
	}

	public Fraction multiply(Fraction f) {
		return new Fraction(num * f.num, den * f.den);
	}

	public int compareTo(Fraction f) {
		// Cross-multiplying orders fractions correctly because both denominators are positive.
		return Long.compare(num * f.den, f.num * den);
	}

	public double evaluate() {
		return (double) num / den;
	}
}
