/*
 * Checked exception carrying only a message, thrown for unrecoverable check failures.
 */
package it.zallavo.entrate.sco.common.v2;

/**
 * Errore irrecuperabile del controllo
 */
public class MainException extends Exception {

	private static final long serialVersionUID = 1L;

	public MainException(String messaggio) {
		super(messaggio);
	}
}
