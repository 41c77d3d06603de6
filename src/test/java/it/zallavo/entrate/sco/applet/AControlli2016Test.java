/*
 * Runs the check through the IVT16 window: a valid supply gives code 0, an OK line in the
 * diagnostic area and a .wri file, while an IVA16 supply gives 14.
 */
package it.zallavo.entrate.sco.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.zallavo.entrate.sco.main.ControlliIVT16;
import it.zallavo.entrate.sco.main.MIVT16Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AControlli2016Test {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@Test
	public void controlloDallaFinestra() throws Exception {
		AControlli2016.init(new String[] {MIVT16Test.fornituraBuona(cartella.getRoot()).toString()});
		AControlli2016 finestra = ControlliIVT16.getControlliIVT16();
		assertEquals(0, finestra.parteControllo());
		// Polls for up to ten seconds, 100 tries of 100 ms, until the OK text appears.
		for (int i = 0; i < 100 && !finestra.tAreaDiagn.getText().contains("OK record"); i++)
			Thread.sleep(100);
		assertTrue(finestra.tAreaDiagn.getText().contains("OK record"));
		assertTrue(new File(cartella.getRoot(), "buona.wri").exists());
	}

	@Test
	public void fornituraDiAltroModello() throws Exception {
		File input = cartella.newFile();
		// IVA16 is not the IVT16 code, so parteControllo returns 14.
		Files.write(input.toPath(), List.of("A              IVA16"));
		AControlli2016.init(new String[] {input.toString()});
		assertEquals(14, ControlliIVT16.getControlliIVT16().parteControllo());
	}
}
