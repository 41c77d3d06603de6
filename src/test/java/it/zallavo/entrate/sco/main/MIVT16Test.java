/*
 * Runs the IVT16 command-line check on generated files: a valid supply, one with a distinct error
 * on each record, and a missing input.
 */
package it.zallavo.entrate.sco.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import it.zallavo.entrate.sco.common.v2.MainException;
import it.zallavo.entrate.sco.common.v2.Util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MIVT16Test {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	/** Record di 1900 caratteri: tipo, codice fiscale (o altro testo) dalla posizione 2, utente dalla 70 */
	static String record(char tipo, String testo, String utente) {
		// The type plus 68 padded characters fill columns 1-69, so utente starts at column 70, the
		// user field of the B layout.
		return Util.formStr(1900, tipo + Util.formStr(68, testo, 'R') + utente, 'R');
	}

	/** Fornitura buona: A, due B ciascuno con un C, Z */
	public static Path fornituraBuona(File cartella) throws Exception {
		return Files.write(new File(cartella, "buona.txt").toPath(), List.of(record('A', "              IVT16", ""),
				record('B', "RSSMRA80A01H501U", "utente1"), record('C', "RSSMRA80A01H501U", ""),
				record('B', "VRDLGI75B02F205X", "utente2"), record('C', "VRDLGI75B02F205X", ""), record('Z', "", "")));
	}

	static String leggi(String nome) throws Exception {
		return Files.readString(new File(nome).toPath());
	}

	@Test
	public void fornituraBuonaDaRigaDiComando() throws Exception {
		String input = fornituraBuona(cartella.getRoot()).toString();
		String dgn = cartella.getRoot() + "/esito";
		MIVT16.main(new String[] {input, dgn, dgn + ".dcm"});
		// A second main class in another package must give the same report and copy.
		zallavo.IDTE.main.MIVT16.main(new String[] {input, dgn + "2", dgn + "2.dcm"});
		for (String nome : new String[] {dgn, dgn + "2"}) {
			// One OK line per B record, and the .dcm must be a byte-for-byte copy of the input.
			assertEquals(2, leggi(nome + ".dgn").lines().filter(l -> l.startsWith("OK record")).count());
			assertArrayEquals(Files.readAllBytes(new File(input).toPath()), Files.readAllBytes(new File(nome + ".dcm").toPath()));
		}
	}

	@Test
	public void fornituraConErrori() throws Exception {
		String cf = "RSSMRA80A01H501U";
		// Each record breaks one rule: wrong supply code, C before any B, a B one character short,
		// a C with another fiscal code, unknown type X, and a final B instead of Z.
		Path input = Files.write(cartella.newFile().toPath(), List.of(record('A', "              IVA16", ""),
				record('C', cf, ""), record('B', cf, "u").substring(0, 1899), record('C', "VRDLGI75B02F205X", ""),
				record('X', cf, ""), record('B', cf, "")));
		String dgn = cartella.getRoot() + "/esito";
		MIVT16.main(new String[] {input.toString(), dgn, dgn + ".dcm"});
		String testo = leggi(dgn + ".dgn");
		// Errors from the B onward carry its CF and user u; the first two and the final missing-Z
		// error stand alone.
		for (String errore : new String[] {"1: codice fornitura", "2: record C senza", "3 - CF " + cf + " utente u: lunghezza",
				"4 - CF " + cf + " utente u: codice fiscale", "5 - CF " + cf + " utente u: tipo record", "6: l'ultimo record"})
			assertTrue(errore, testo.contains("\nERRORE record " + errore));
		assertFalse(new File(dgn + ".dcm").exists());
	}

	@Test
	public void fileIllegibile() {
		assertThrows(MainException.class, () -> MIVT16.main(new String[] {"non/esiste.txt", "esito"}));
		// Progress still ends at 101 when the input cannot be read.
		assertEquals(101, MIVT16.getPercentuale());
	}
}
