package it.zallavo.entrate.sco.modIVT;

/**
 * Tracciato del record B del modello IVT/2016
 */
public class ModelloIVT16 {

	/** Posizione iniziale e lunghezza dei campi posizionali 1-9 */
	private static final int[][] CAMPI = {
		{1, 1},		// tipo record
		{2, 16},	// codice fiscale
		{18, 8},	// progressivo modulo
		{26, 3},	// spazio a disposizione
		{29, 25},	// filler
		{54, 11},	// partita IVA
		{65, 4},	// anno d'imposta
		{69, 1},	// trimestre
		{70, 20}	// spazio a disposizione dell'utente
	};

	private String record;

	/**
	 * Imposta il record B corrente, di 1900 caratteri
	 */
	public void setRecord(String record) {
		// The record must reach at least character 89 for field 9 to be read.
		this.record = record;
	}

	/**
	 * Restituisce il campo n del record B corrente, senza spazi
	 */
	public String AS(int n) {
		// n goes from 1 to 9; other values throw an index error.
		int inizio = CAMPI[n - 1][0] - 1;
		return record.substring(inizio, inizio + CAMPI[n - 1][1]).trim();
	}
}
