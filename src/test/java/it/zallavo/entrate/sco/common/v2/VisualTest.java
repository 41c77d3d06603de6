/*
 * Checks that Visual.main with flag S drops lines starting with OK and keeps error lines in the
 * .wri file written beside the .dgn input.
 */
package it.zallavo.entrate.sco.common.v2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VisualTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@Test
	public void soloErrori() throws Exception {
		Path dgn = cartella.getRoot().toPath().resolve("esito.dgn");
		Files.write(dgn, List.of("OK record 2 - CF A utente : dichiarazione senza errori", "ERRORE record 4: tipo record"));
		// The .wri name comes from the .dgn name with its extension replaced.
		Visual.main(new String[] {dgn.toString(), "S"});
		String wri = Files.readString(cartella.getRoot().toPath().resolve("esito.wri"));
		assertFalse(wri.contains("OK record"));
		assertTrue(wri.contains("ERRORE record 4"));
	}
}
