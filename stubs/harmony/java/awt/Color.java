// Stand-in for droidText's harmony.java.awt.Color (Android port of AWT's Color, not served by any registry):
// the real iText 2.1.7 takes java.awt.Color, so this hands on to the JDK's class.
package harmony.java.awt;

public class Color extends java.awt.Color {

	public Color(int r, int g, int b) {
		super(r, g, b);
	}
}
