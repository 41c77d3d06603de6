package it.zallavo.entrate.sco.main;

import it.zallavo.entrate.sco.common.v2.MainException;
import it.zallavo.entrate.sco.common.v2.Util;
import it.zallavo.entrate.sco.liquidatori.v2.MainGen;
import it.zallavo.entrate.sco.modIVT.ModelloIVT16;

/**
 * The shared constants below feed descrizione(), getData(), getVersione() and
 * restituisciVerData().
 */
public class MIVT16 extends MainGen {
  /**
   * Trailing spaces are part of the value. ControlliIVT16 trims them when it builds the window
   * title.
   */
  public static final String descrizione = "Dichiarazione Modello IVT/2016     ";
  public static final String data = "01/04/2016";
  public static final String versione = "1.0.0";

	public MIVT16(){
		modello = new ModelloIVT16();
		
		multiDisk = new Boolean(false);
		
		TIPO_REC_VAR = 'C';

	}
	
	
	/**
	 * Restitusce i parametri di riferimento del modello in formato stringa
	 * 
	 * @return (String)
	 */
	public static String descrizione() {
	    // Widths of 35, 8 and 10 give a 53-character result, which stays within the 54 limit where
	    // the controls start cutting the description.
	    return Util.formStr(35, descrizione, 'R') + Util.formStr(8, versione,'R') + Util.formStr(10, data,'R');
	}
	
	/**
	 * Restitusce la data del modello
	 * 
	 * @return (String)
	 */
	public String getData() {
		return data;
	}
	
	/**
	 * Restitusce la versione del modello
	 * 
	 * @return (String)
	 */
	public String getVersione() {
	    return versione;
	}
	
	/**
	 * Main
	 * 
	 * @param args
	 * @throws MainException
	 */
	public static void main(String[] args) throws MainException {
		new MIVT16().elaboraFile(args);
	}

	public static String restituisciVerData(){
		// Version digits followed by date digits, with the separators removed.
		return Util.versionWithoutPoint(versione)+Util.dateWithoutSlash(data);
	}

	/* (non-Javadoc)
	 * @see it.zallavo.entrate.sco.liquidatori.v2.MainGen#setCampoUtente()
	 */
	public void setCampoUtente() {
		campoUtente = modello.AS(9);
	}
	
	
}
