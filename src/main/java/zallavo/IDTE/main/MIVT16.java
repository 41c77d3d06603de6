package zallavo.IDTE.main;

import it.zallavo.entrate.sco.common.v2.MainException;
import it.zallavo.entrate.sco.common.v2.Util;
import it.zallavo.entrate.sco.liquidatori.v2.MainGen;
import it.zallavo.entrate.sco.modIVT.ModelloIVT16;

/**
 * Entry class for model IVT/2016. The three literals below also appear in descrizione(), getData()
 * and restituisciVerData(), so change them together.
 */
public class MIVT16 extends MainGen {
	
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
	    // The fields are padded to fixed widths of 35, 8 and 10, giving a 53-character string.
	    // ControlliIVT16 trims a description only when it is longer than 54 characters.
	    return Util.formStr(35, "Dichiarazione Modello IVT/2016     ", 'R') + 
	        Util.formStr(8, "1.0.0",'R') + 
	        Util.formStr(10, "01/04/2016",'R');
	}
	
	/**
	 * Restitusce la data del modello
	 * 
	 * @return (String)
	 */
	public String getData() {
		return "01/04/2016";
	}
	
	/**
	 * Restitusce la versione del modello
	 * 
	 * @return (String)
	 */
	public String getVersione() {
	    return "1.0.0";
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
		// The version comes first and the date second, each with its separators removed.
		return Util.versionWithoutPoint("1.0.0") + Util.dateWithoutSlash("01/04/2016");
	}

	/* (non-Javadoc)
	 * @see it.zallavo.entrate.sco.liquidatori.v2.MainGen#setCampoUtente()
	 */
	public void setCampoUtente() {
		campoUtente = modello.AS(9);
	}
	
	
}
