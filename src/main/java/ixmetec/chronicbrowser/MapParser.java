package ixmetec.chronicbrowser;

import android.graphics.Color;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the mapdata_text of chronica_world and chronica_maps: one SVG element per row,
 * a path, e.g.
 * <path id="france_1" d="M 10 20 L 30 20 Q 40 30 30 40 C 20 50 10 50 10 40 Z" fill="#3366cc" stroke="#000000" stroke-width="1" opacity="0.8"/>,
 * or a label, e.g.
 * <text id="france_t1" x="2550" y="1200" font-size="24" fill="#202020" font-style="bold" transform="translate(0,4)">France</text>.
 * Path data takes the absolute commands M, L, Q, C and Z; numbers after a command repeat it
 * (after M as L). Attribute values are XML-escaped (&amp; &lt; &gt; &quot;).
 */
public class MapParser {

	private static final Pattern ATTRIBUTE = Pattern
			.compile("([A-Za-z][\\w-]*)\\s*=\\s*\"([^\"]*)\"");
	private static final Pattern PATHTOKEN = Pattern
			.compile("[MLQCZz]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");
	private static final Pattern TRANSLATE = Pattern
			.compile("translate\\(\\s*([-+\\d.]+)[\\s,]+([-+\\d.]+)\\s*\\)");

	/**
	 * bThemeObject is true for theme (country) paths and false for base-map, river and border
	 * tiles; the element carries all of a path's attributes, so both are read alike.
	 */
	public Cpath getpath_from_string(String sMapdata, boolean bThemeObject) {
		HashMap<String, String> hmAttributes = getAttributes(sMapdata);

		Cpath p = new Cpath();
		p.setSID(hmAttributes.get("id"));
		if (hmAttributes.containsKey("fill"))
			p.setsFill(hmAttributes.get("fill"));
		if (hmAttributes.containsKey("stroke"))
			p.setsStroke(hmAttributes.get("stroke"));
		if (hmAttributes.containsKey("stroke-width"))
			p.setsStrokewidth(hmAttributes.get("stroke-width"));
		if (hmAttributes.containsKey("style"))
			p.setsStyle(hmAttributes.get("style"));
		if (hmAttributes.containsKey("pattern"))
			p.setsPattern(hmAttributes.get("pattern"));
		if (hmAttributes.containsKey("opacity"))
			p.setiOpacity(getOpacity(hmAttributes.get("opacity")));

		String sPathdata = hmAttributes.get("d");
		if (sPathdata != null) {
			p.setBclosed(sPathdata.toUpperCase().contains("Z"));
			p.setPath(getCustomPath(sPathdata));
		}
		return p;
	}

	public Ctext getTextfromString(String sMapdata) {
		HashMap<String, String> hmAttributes = getAttributes(sMapdata);

		Ctext t = new Ctext();
		int iStart = sMapdata.indexOf('>');
		int iEnd = sMapdata.lastIndexOf("</");
		if (iStart >= 0 && iEnd > iStart)
			t.setsText(unescape(sMapdata.substring(iStart + 1, iEnd).trim()));
		if (hmAttributes.containsKey("id"))
			t.setsID(hmAttributes.get("id"));
		if (hmAttributes.containsKey("style"))
			t.setsStyle(hmAttributes.get("style"));
		if (hmAttributes.containsKey("font-style"))
			t.setsFontStyle(hmAttributes.get("font-style"));
		if (hmAttributes.containsKey("font-size"))
			t.setfTextsize(Float.parseFloat(hmAttributes.get("font-size")));
		if (hmAttributes.containsKey("fill"))
			t.setiColor(Color.parseColor(hmAttributes.get("fill")));
		if (hmAttributes.containsKey("x"))
			t.setX(Float.parseFloat(hmAttributes.get("x")));
		if (hmAttributes.containsKey("y"))
			t.setY(Float.parseFloat(hmAttributes.get("y")));
		if (hmAttributes.containsKey("opacity"))
			t.setiOpacity(getOpacity(hmAttributes.get("opacity")));
		if (hmAttributes.containsKey("transform")) {
			Matcher m = TRANSLATE.matcher(hmAttributes.get("transform"));
			if (m.find()) {
				t.setiTranslateX(Math.round(Float.parseFloat(m.group(1))));
				t.setiTranslateY(Math.round(Float.parseFloat(m.group(2))));
			}
		}
		return t;
	}

	/**
	 * Attributes of the element's start tag (up to the first '>').
	 */
	private HashMap<String, String> getAttributes(String sMapdata) {
		HashMap<String, String> hmAttributes = new HashMap<String, String>();
		int iEndTag = sMapdata.indexOf('>');
		Matcher m = ATTRIBUTE.matcher(iEndTag < 0 ? sMapdata : sMapdata
				.substring(0, iEndTag));
		while (m.find())
			hmAttributes.put(m.group(1), unescape(m.group(2)));
		return hmAttributes;
	}

	/**
	 * SVG opacity 0..1 as 0..255.
	 */
	private int getOpacity(String sOpacity) {
		return Math.round(Float.parseFloat(sOpacity) * 255f);
	}

	private CustomPath getCustomPath(String sPathdata) {
		CustomPath cp = new CustomPath();
		Matcher m = PATHTOKEN.matcher(sPathdata);
		char cCommand = 'M';
		float[] f = new float[6];
		int iCount = 0;
		while (m.find()) {
			String sToken = m.group();
			char c = Character.toUpperCase(sToken.charAt(0));
			if (Character.isLetter(c)) {
				cCommand = c;
				iCount = 0;
				if (c == 'Z')
					cp.close();
				continue;
			}
			f[iCount++] = Float.parseFloat(sToken);
			if (cCommand == 'M' && iCount == 2) {
				cp.moveTo(f[0], f[1]);
				cCommand = 'L';
				iCount = 0;
			} else if (cCommand == 'L' && iCount == 2) {
				cp.lineTo(f[0], f[1]);
				iCount = 0;
			} else if (cCommand == 'Q' && iCount == 4) {
				cp.quadTo(f[0], f[1], f[2], f[3]);
				iCount = 0;
			} else if (cCommand == 'C' && iCount == 6) {
				cp.cubicTo(f[0], f[1], f[2], f[3], f[4], f[5]);
				iCount = 0;
			}
		}
		return cp;
	}

	private String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&");
	}
}
