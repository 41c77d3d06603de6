/*
 * Checks a fixed-width supply file record by record and writes a .dgn report, plus a copy of the
 * input when no error is found. On each B record elaboraFile loads modello, lets the subclass fill
 * campoUtente and opens a declaration keyed by its fiscal code. errore and chiudiDichiarazione
 * share cf, erroriDich and dgn: errors are buffered while a declaration is open, then flushed when
 * an A, B or Z record or the end of file closes it.
 */
package it.zallavo.entrate.sco.liquidatori.v2;

import it.zallavo.entrate.sco.common.v2.MainException;
import it.zallavo.entrate.sco.common.v2.Util;
import it.zallavo.entrate.sco.modIVT.ModelloIVT16;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Base dei main dei modelli: controlla la fornitura e scrive il diagnostico
 */
public abstract class MainGen {

	private static final int LUNGHEZZA_RECORD = 1900;

	/**
	 * Static and volatile so another thread can poll progress; percentuale runs from 0 to 100 and
	 * ends at 101.
	 */
	private static volatile int percentuale;
	private static volatile String stato = "";

	protected ModelloIVT16 modello;
	protected Boolean multiDisk;
	protected char TIPO_REC_VAR;
	protected String campoUtente;

	/** Codice fiscale della dichiarazione aperta, null fuori da una dichiarazione */
	private String cf;
	private int recordB;
	private final List<String> erroriDich = new ArrayList<>();
	private final StringBuilder dgn = new StringBuilder();
	private int errori, dichiarazioni, dichConErrori;

	public abstract void setCampoUtente();

	public abstract String getData();

	public abstract String getVersione();

	public static int getPercentuale() {
		return percentuale;
	}

	public static String getStato() {
		return stato;
	}

	public static void setPercentuale(int valore) {
		percentuale = valore;
	}

	/**
	 * Controlla la fornitura args[0], scrive il diagnostico args[1] e, senza errori, il file .dcm args[2]
	 *
	 * @param args
	 * @throws MainException
	 */
	public void elaboraFile(String[] args) throws MainException {
		percentuale = 0;
		try {
			if (args.length < 2)
				throw new MainException("Indicare il file di input e il file diagnostico");
			List<String> righe;
			try {
				righe = Files.readAllLines(Paths.get(args[0]), StandardCharsets.ISO_8859_1);
			} catch (IOException e) {
				throw new MainException("Impossibile leggere il file di input " + args[0]);
			}
			String nomeClasse = getClass().getSimpleName();
			// The supply code is the last five characters of the subclass name, e.g. IVT16,
			// matched against columns 16-20 of record A.
			String codice = nomeClasse.substring(nomeClasse.length() - 5);
			dgn.append("Controllo fornitura " + codice + " versione " + getVersione() + " del " + getData() + "\n");
			char tipo = ' ';
			for (int n = 1; n <= righe.size(); n++) {
				stato = "Controllo del record " + n + " di " + righe.size();
				// Record 3 of 6 gives 50 and the last gives 100; an empty file skips the loop, so
				// there is no division by zero.
				percentuale = n * 100 / righe.size();
				String riga = righe.get(n - 1);
				// Padding lets the substrings below run on short lines; the real length is still
				// checked on riga.
				String record = Util.formStr(LUNGHEZZA_RECORD, riga, 'R');
				tipo = record.charAt(0);
				if (tipo == 'A' || tipo == 'B' || tipo == 'Z')
					chiudiDichiarazione();
				if (tipo == 'B') {
					modello.setRecord(record);
					setCampoUtente();
					// cf is set after the close above, so errors on this B itself, such as its
					// length, go to the new declaration.
					cf = modello.AS(2);
					recordB = n;
					dichiarazioni++;
				}
				if (riga.length() != LUNGHEZZA_RECORD)
					errore(n, "lunghezza " + riga.length() + " invece di " + LUNGHEZZA_RECORD);
				// else-if chain: at most one layout error per record besides the length error.
				if (n == 1 && tipo != 'A')
					errore(n, "il primo record non è di tipo A");
				else if (n == 1 && !record.substring(15, 20).equals(codice))
					errore(n, "codice fornitura " + record.substring(15, 20) + " invece di " + codice);
				else if (n > 1 && tipo == 'A')
					errore(n, "record A non in testa alla fornitura");
				else if (tipo == 'Z' && n < righe.size())
					errore(n, "record Z non in coda alla fornitura");
				else if (tipo == TIPO_REC_VAR && cf == null)
					errore(n, "record " + tipo + " senza record B");
				else if (tipo == TIPO_REC_VAR && !record.substring(1, 17).trim().equals(cf))
					errore(n, "codice fiscale diverso da quello del record B");
				else if (tipo != 'A' && tipo != 'B' && tipo != TIPO_REC_VAR && tipo != 'Z')
					errore(n, "tipo record '" + tipo + "' non previsto");
			}
			chiudiDichiarazione();
			// Reported after the final close, so cf is null and the error stands alone; multiDisk
			// files may end without Z.
			if (!multiDisk && tipo != 'Z')
				errore(righe.size(), "l'ultimo record non è di tipo Z");
			dgn.append("Dichiarazioni: " + dichiarazioni + ", con errori: " + dichConErrori);
			if (args.length > 2 && errori > 0)
				dgn.append(" - file " + args[2] + " non creato per gli errori");
			try {
				Files.writeString(Paths.get(Util.cambiaEstensione(args[1], "dgn")), dgn.append("\n"));
				if (args.length > 2 && errori == 0)
					Files.copy(Paths.get(args[0]), Paths.get(args[2]), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new MainException("Impossibile scrivere il file " + e.getMessage());
			}
		} finally {
			// 101 marks completion even when a MainException or runtime error ends the run.
			percentuale = 101;
		}
	}

	/**
	 * Scrive un errore: nella dichiarazione aperta, o da solo fuori da una dichiarazione
	 */
	private void errore(int n, String messaggio) {
		errori++;
		if (cf == null)
			dgn.append("ERRORE record " + n + ": " + messaggio + "\n");
		else
			erroriDich.add("ERRORE record " + n + " - CF " + cf + " utente " + campoUtente + ": " + messaggio + "\n");
	}

	private void chiudiDichiarazione() {
		if (cf == null)
			return;
		if (erroriDich.isEmpty())
			dgn.append("OK record " + recordB + " - CF " + cf + " utente " + campoUtente + ": dichiarazione senza errori\n");
		else
			dichConErrori++;
		// Flushes the buffered errors in order, then resets the buffer and cf so later errors
		// stand alone until the next B.
		erroriDich.forEach(dgn::append);
		erroriDich.clear();
		cf = null;
	}
}
