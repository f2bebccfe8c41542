package ixmetec.chronicbrowser;

/**
 * What occupies a stretch of a timeline row: its date range (years and months) and the years its
 * title needs. HBFunctions.hasSpaceforEvent checks the rows above and below only against holders
 * of iType 2.
 */
public class SpaceHolder {
	int iYearfrom;
	int iMonthfrom;
	int iYearto;
	int iMonthto;
	int iType;
	float fDarstellungsGroesseBedarfJahrVon;
	float fDarstellungsGroesseBedarfJahrBis;

	public SpaceHolder(int iYearfrom, int iMonthfrom, int iYearto, int iMonthto, int iType,
			float fDarstellungsGroesseBedarfJahrVon, float fDarstellungsGroesseBedarfJahrBis) {
		this.iYearfrom = iYearfrom;
		this.iMonthfrom = iMonthfrom;
		this.iYearto = iYearto;
		this.iMonthto = iMonthto;
		this.iType = iType;
		this.fDarstellungsGroesseBedarfJahrVon = fDarstellungsGroesseBedarfJahrVon;
		this.fDarstellungsGroesseBedarfJahrBis = fDarstellungsGroesseBedarfJahrBis;
	}

	public int getiYearfrom() {
		return iYearfrom;
	}

	public int getiMonthfrom() {
		return iMonthfrom;
	}

	public int getiYearto() {
		return iYearto;
	}

	public int getiMonthto() {
		return iMonthto;
	}

	public int getiType() {
		return iType;
	}

	public float getfDarstellungsGroesseBedarfJahrVon() {
		return fDarstellungsGroesseBedarfJahrVon;
	}

	public float getfDarstellungsGroesseBedarfJahrBis() {
		return fDarstellungsGroesseBedarfJahrBis;
	}
}
