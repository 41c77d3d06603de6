/*
 * Checks that cambiaEstensione appends the extension when the name has none, even below a dotted
 * directory.
 */
package it.zallavo.entrate.sco.common.v2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

	@Test
	public void cambiaEstensione() {
		assertEquals("/tmp/dati.dgn", Util.cambiaEstensione("/tmp/dati", "dgn"));
		assertEquals("/tmp/v1.0/dati.wri", Util.cambiaEstensione("/tmp/v1.0/dati", "wri"));
	}
}
