package it.zallavo.entrate.sco.common.v2;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Prepara il diagnostico da visualizzare nel file .wri
 */
public class Visual {

	/**
	 * @param args file .dgn e flag: "S" per i soli errori
	 * @throws MainException
	 */
	public static void main(String[] args) throws MainException {
		// Both arguments are required; a missing one fails with an index error, not MainException.
		StringBuilder testo = new StringBuilder("Diagnostico " + args[0] + "\n\n");
		try {
			for (String riga : Files.readAllLines(Paths.get(args[0])))
				if (!(args[1].equals("S") && riga.startsWith("OK ")))
					testo.append(riga + "\n");
			// The output takes the input name with the extension replaced by .wri.
			Files.writeString(Paths.get(Util.cambiaEstensione(args[0], "wri")), testo);
		} catch (IOException e) {
			throw new MainException("Impossibile visualizzare il file " + args[0]);
		}
	}
}
