/*
 * A control window for one supply type. It takes a five-character supply code from the end of its
 * own class name and reaches the matching "M"+code class by reflection for its description,
 * progress, status and main entry. parteControllo reads the code from the input file, shows the
 * description, proposes a diagnostic file name and starts the gauge. run then takes one of two
 * branches, chosen by parmThread: 1 runs the checker and afterwards shows the diagnostic, and 2
 * polls progress into the gauge and status bar.
 */
package it.zallavo.entrate.sco.main;

import it.zallavo.entrate.sco.applet.AControlli2016;
import it.zallavo.entrate.sco.common.v2.MainException;
import it.zallavo.entrate.sco.common.v2.Util;
import it.zallavo.entrate.sco.common.v2.Visual;

import java.io.File;
import java.io.FileReader;

public class ControlliIVT16 extends AControlli2016 {
	
	/**
	 * Single shared instance, created on the first call to getControlliIVT16 and reused by main.
	 */
	protected static ControlliIVT16 self;
	
	private static final long serialVersionUID = 5701049173387106926L;

	public static ControlliIVT16 getControlliIVT16(){
		if(self == null)
			self = new ControlliIVT16();
    
		return self;
	}

	/**
	 * Main
	 * 
	 * @param args
	 */
	public static void main(String[] args){
		init(args);		
		ControlliIVT16.getControlliIVT16().setVisible(true);
	}    
	  

  /**
   * default constructor for ControlliIVT16
   */
  public ControlliIVT16() {
	  String nameClass = getClass().getName();
	  // The last five characters of the class name form the code, so "ControlliIVT16" gives
	  // "IVT16", and every reflective lookup targets class "MIVT16".
	  codFornitura = nameClass.substring(nameClass.length()-5);

	  // Aggiunga la versione al Titolo  
	  titolo = "Controlli " + MIVT16.descrizione.trim() + " versione " + MIVT16.versione;
	  setTitle(titolo);

  }
  
  /** 
   * Aggiorna la Barra di avanzamento fino al completamento
   */
  public void aggiornaGauge() {
      // The loop exits only once the checker reports a percentage above 100, and the 1 ms sleep
      // paces each poll.
      int i = 0;
      while (i <= 100) {
          i = getStaticIntDaClass("M" + codFornitura,"getPercentuale");

          String stato = getStaticStringDaClass("M" + codFornitura,"getStato");
          
          statusBar.setText(stato);
          gauge.setValue(i);
          try {
              Thread.sleep(1);
          } catch (Exception e) {}
      }
  }
  
  /** 
   * Legge il codice fornitura dal file di input e avvia il controllo
   */
  public int parteControllo() throws Exception{
	  
  	FileReader fr = new FileReader(nomeFileInput);
      
	  // Only the first 30 characters are read, and any that the file lacks stay as '\0' in the
	  // zero-filled array.
	  char[] modC = new char[30];
	  fr.read(modC);
	  fr.close();
	  String primiXchar=new String(modC);
	  
	  // Characters 15 to 19 of the record hold the code, so "IVT16" there selects class MIVT16.
	  String mainNome="M"+primiXchar.substring(15,20);
      descrizioneMain = getStaticStringDaClass(mainNome,"descrizione");
      
      /*Controllo descrizione non nulla*/
      if (descrizioneMain.trim().length()==0)return 14;
      
      /*
       * Taglia la descrizione sistemando la versione ed i codice STA
       **/
      if (descrizioneMain.trim().length()>54)
      {
      	// A description longer than 54 characters is rebuilt from its first 53 characters, then
      	// absolute characters 55 to 71, 78 to 83 and 88 onward. It must therefore reach 88
      	// characters, or substring throws.
      	descrizioneMain =
      			//	titolo
      			descrizioneMain.substring(0, 53) +
      			//	codice STA
      			"  - " + descrizioneMain.substring(55).substring(0, 17) +
      			//	versione
      			"  " + descrizioneMain.substring(55).substring(23, 29) +
      			//	data versione
      			"  " + descrizioneMain.substring(55).substring(33);
      }
      
      
      labelDescControlli.setText(descrizioneMain);
      
      // When the path has no separator, lastIndexOf returns -1, which gives an empty directory and
      // the whole path as the name.
      fileDialogDgn.setDirectory(nomeFileInput.substring(0, nomeFileInput.lastIndexOf(File.separator) + 1));
      String nomefile=nomeFileInput.substring(nomeFileInput.lastIndexOf(File.separator) + 1);
      
      // The extension is dropped so the dialog proposes the bare name, for example "dati.txt"
      // becomes "dati".
      int x= nomefile.lastIndexOf(".");
      if(x>=0){
      	fileDialogDgn.setFile(nomefile.substring(0,x));
      }else{
      	fileDialogDgn.setFile(nomefile);
      }
	  gauge.setValue(0L);
      
	  if (!modalitaDrop)
	      fileDialogDgn.setVisible(true);
      // The checker starts only if a file was chosen or already set (drop mode skips the dialog),
      // and 0 is returned either way, while an empty description returns 14.
      if (fileDialogDgn.getFile()!=null) parteGauge();
	  return 0;
  }    
  
	  
  public void run() {
      String NomeDgn = fileDialogDgn.getDirectory() + fileDialogDgn.getFile();
      try {
          if (parmThread == 1) {
              // setThread(2) is called before barra.start(), so the second branch below applies
              // from then on.
              setThread(2);
              barra.start();
              try {
                  String NomeDcm = Util.cambiaEstensione(NomeDgn, "dcm");
                  // The .dcm name is passed as a third argument only when the checkbox is ticked.
                  if (checkAncheDCM.getState()) {
                      invokeClassWithParamArrStr("M" + codFornitura,"main", new Object[]{new String[]{nomeFileInput, NomeDgn, NomeDcm}});
                  } else {
                      invokeClassWithParamArrStr("M" + codFornitura,"main", new Object[]{new String[]{nomeFileInput, NomeDgn}});
                  }
                  barra.join();
                  // Resetting the shared percentage to 0 stops the next run's poll from exiting at
                  // once.
                  invokeClassWithParamInt("M" + codFornitura,"setPercentuale", new Object[]{new Integer(0)});

                  barra = null;
                  labelPercentuale.setText("");
                  setThread(1);
                  bControlla.setEnabled(true);
                  bDiagnostici.setEnabled(true);
                  gauge.setValue(0L);
                  dialogDiagn.setVisible(true);
                  visualizza(Util.cambiaEstensione(NomeDgn, "dgn"), flagDiagnostico);
                  
              } catch (Exception x) {
                  char disco = NomeDgn.charAt(0);
                  String messaggio = "";
                  // A path starting with drive A gets an extra hint about write protection and
                  // free space.
                  if (disco == 'A' || disco == 'a') {
                      messaggio = "\n\nControllare che il dischetto non sia protetto in scrittura oppure " +
                      "\nnon abbia esaurito lo spazio.";
                  }
                  tArea.setText("Esecuzione Terminata con errore Irrecuperabile: \n" + x.toString() + messaggio +
                  "\n\nPer problemi contattare l'Assistenza Tecnica alla " +
                  "\nE-mail supporto@assistenza.example");
                  dialogMes.setTitle("Errore!");
                  dialogMes.setVisible(true);
                  setThread(1);
              }
              barra = null;
              control = null;
          }
          if (parmThread == 2) {
              aggiornaGauge();
          }
      } catch (Throwable t) {
      } // catch
  }
  
  /**
   * Visualizza il file
   * 
   * @param path
   * @return (int)
   */
  public int visualizza(String path, String flagDiagnostico) {

	  try {
		  String[] args = {path, flagDiagnostico};
		  // If the diagnostic cannot be shown, an error dialog opens and 16 is returned; otherwise
		  // the .wri sibling goes to execute, whose result is returned.
		  Visual.main(args);
	  } catch (MainException me) {
		  dialogMes.setTitle("Errore!");
		  tArea.setText("Il file selezionato non può essere Visualizzato.\n");
		  System.out.println("Il file selezionato non può essere Visualizzato.\n" + me.getMessage());
		  dialogMes.setVisible(true);
		  return 16;
	  }

	  path=Util.cambiaEstensione(path, "wri");
	  return execute(path);
  }

}
