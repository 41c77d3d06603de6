package it.zallavo.entrate.sco.common.v2;

import java.io.File;

/**
 * Funzioni di utilità su stringhe e nomi di file
 */
public class Util {

	/**
	 * Porta s a len caratteri, tagliandola o completandola con spazi: a destra con 'R', altrimenti a sinistra
	 */
	public static String formStr(int len, String s, char allin) {
		// Longer strings are cut from the right: formStr(3, "abcd", 'R') is "abc".
		if (s.length() >= len)
			return s.substring(0, len);
		String spazi = " ".repeat(len - s.length());
		return allin == 'R' ? s + spazi : spazi + s;
	}

	public static String versionWithoutPoint(String versione) {
		return versione.replace(".", "");
	}

	public static String dateWithoutSlash(String data) {
		return data.replace("/", "");
	}

	/**
	 * Sostituisce l'estensione del nome del file con ext, o la aggiunge dove manca
	 */
	public static String cambiaEstensione(String nome, String ext) {
		int punto = nome.lastIndexOf('.');
		// A dot before the last separator belongs to a folder, so "/tmp/v1.0/dati" becomes
		// "/tmp/v1.0/dati.wri".
		if (punto <= nome.lastIndexOf(File.separatorChar))
			punto = nome.length();
		return nome.substring(0, punto) + "." + ext;
	}
}
