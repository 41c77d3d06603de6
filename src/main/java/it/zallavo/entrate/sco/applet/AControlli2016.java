/*
 * Abstract AWT window that runs a supply check and shows its messages, leaving the check and the
 * diagnostic display to subclasses through parteControllo and visualizza. The input file name is
 * held in a static field. Either init sets it from the program arguments, and the check then
 * starts as soon as the window opens, or the Controlla button sets it after a file dialog. A
 * return of 14 and any exception from parteControllo end up as text in a shared message dialog.
 */
package it.zallavo.entrate.sco.applet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Finestra dei controlli: scelta del file, avanzamento del controllo e diagnostico
 */
public abstract class AControlli2016 extends Frame implements Runnable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so init can set it before any window exists; it holds an absolute path when it comes
	 * from the arguments, and directory plus file name when it comes from the dialog.
	 */
	protected static String nomeFileInput;
	/** Vero quando il file è stato passato al programma all'avvio */
	protected static boolean modalitaDrop;

	/**
	 * flagDiagnostico is S while Solo errori is ticked and N otherwise, and is handed unchanged to
	 * visualizza.
	 */
	protected String codFornitura, titolo, descrizioneMain, flagDiagnostico = "N";
	protected int parmThread;
	protected Thread barra, control;

	protected Label labelDescControlli = new Label(), statusBar = new Label(), labelPercentuale = new Label("    ");
	protected Gauge gauge = new Gauge();
	protected Button bControlla = new Button("Controlla"), bDiagnostici = new Button("Diagnostici");
	protected Checkbox checkAncheDCM = new Checkbox("Crea anche il file .dcm");
	private Checkbox checkSoloErrori = new Checkbox("Solo errori");
	protected FileDialog fileDialogDgn = new FileDialog(this, "Salva il diagnostico", FileDialog.SAVE);
	protected Dialog dialogMes = new Dialog(this), dialogDiagn = new Dialog(this, "Diagnostico");
	protected TextArea tArea = new TextArea(), tAreaDiagn = new TextArea();

	public abstract int parteControllo() throws Exception;

	public abstract int visualizza(String path, String flagDiagnostico);

	public AControlli2016() {
		setLayout(new GridLayout(0, 1));
		add(labelDescControlli);
		Panel comandi = new Panel();
		comandi.add(bControlla);
		comandi.add(checkAncheDCM);
		comandi.add(checkSoloErrori);
		comandi.add(bDiagnostici);
		add(comandi);
		Panel avanzamento = new Panel();
		gauge.setPreferredSize(new Dimension(300, 16));
		labelPercentuale.setPreferredSize(new Dimension(40, 16));
		avanzamento.add(gauge);
		avanzamento.add(labelPercentuale);
		add(avanzamento);
		add(statusBar);
		pack();

		Button ok = new Button("OK");
		ok.addActionListener(e -> dialogMes.setVisible(false));
		dialogMes.add(tArea);
		dialogMes.add(ok, BorderLayout.SOUTH);
		dialogMes.setSize(500, 250);
		dialogDiagn.add(tAreaDiagn);
		dialogDiagn.setSize(800, 500);
		WindowAdapter nascondi = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				e.getWindow().setVisible(false);
			}
		};
		dialogMes.addWindowListener(nascondi);
		dialogDiagn.addWindowListener(nascondi);
		addWindowListener(new WindowAdapter() {
			// With a file given at startup the check begins as soon as the window is shown,
			// without any button press.
			public void windowOpened(WindowEvent e) {
				if (modalitaDrop)
					controlla();
			}

			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		bControlla.addActionListener(e -> {
			// A manual choice leaves drop mode; cancelling the dialog keeps the previous file name
			// and runs nothing.
			modalitaDrop = false;
			String nome = scegliFile("Scegli il file da controllare");
			if (nome != null) {
				nomeFileInput = nome;
				controlla();
			}
		});
		bDiagnostici.addActionListener(e -> {
			String nome = scegliFile("Scegli il file diagnostico");
			if (nome != null)
				visualizza(nome, flagDiagnostico);
		});
		checkSoloErrori.addItemListener(e -> flagDiagnostico = checkSoloErrori.getState() ? "S" : "N");
	}

	/**
	 * Legge il nome del file passato al programma
	 */
	public static void init(String[] args) {
		if (args.length > 0) {
			nomeFileInput = new File(args[0]).getAbsolutePath();
			modalitaDrop = true;
		}
	}

	private String scegliFile(String titoloDialog) {
		FileDialog fd = new FileDialog(this, titoloDialog, FileDialog.LOAD);
		fd.setVisible(true);
		return fd.getFile() == null ? null : fd.getDirectory() + fd.getFile();
	}

	private void controlla() {
		try {
			// 14 is the only return code reported here, meaning the file is not a supply of
			// codFornitura; other codes pass silently, and any exception is shown as its text.
			if (parteControllo() == 14)
				messaggio("Il file " + nomeFileInput + " non è una fornitura del modello " + codFornitura);
		} catch (Exception e) {
			messaggio(e.toString());
		}
	}

	private void messaggio(String testo) {
		dialogMes.setTitle("Errore!");
		tArea.setText(testo);
		dialogMes.setVisible(true);
	}

	public void setThread(int valore) {
		parmThread = valore;
	}

	/**
	 * Avvia il controllo (control) e la barra di avanzamento (barra)
	 */
	public void parteGauge() {
		setThread(1);
		barra = new Thread(this);
		// parmThread is set before start, so the control thread sees the value 1.
		control = new Thread(this);
		control.start();
	}

	/**
	 * Mostra il file nel dialogo del diagnostico
	 */
	public int execute(String path) {
		try {
			// Files.readString decodes as UTF-8; an unreadable or badly encoded file yields the
			// message and 16, while success yields 0.
			tAreaDiagn.setText(Files.readString(Paths.get(path)));
		} catch (IOException e) {
			messaggio("Il file " + path + " non può essere letto.");
			return 16;
		}
		dialogDiagn.setVisible(true);
		return 0;
	}

	private Method metodo(String cls, String method, Class<?>... parametri) throws Exception {
		// getClass is the concrete subclass, so a subclass in package p asking for cls Visual gets
		// p.Visual; only public methods are found.
		return Class.forName(getClass().getPackage().getName() + "." + cls).getMethod(method, parametri);
	}

	public String getStaticStringDaClass(String cls, String method) {
		try {
			// Called as a static method; a missing class or method, a failure inside it or a
			// non-String result all give an empty string.
			return (String) metodo(cls, method).invoke(null);
		} catch (Exception e) {
			return "";
		}
	}

	public int getStaticIntDaClass(String cls, String method) {
		try {
			return (Integer) metodo(cls, method).invoke(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public void invokeClassWithParamArrStr(String cls, String method, Object[] params) throws Exception {
		// params is the argument list itself, so a String[] argument must be wrapped, as in new
		// Object[] {new String[] {...}}.
		invoca(metodo(cls, method, String[].class), params);
	}

	public void invokeClassWithParamInt(String cls, String method, Object[] params) throws Exception {
		invoca(metodo(cls, method, int.class), params);
	}

	/**
	 * Chiama il metodo statico e rilancia l'eccezione del metodo stesso
	 */
	private void invoca(Method m, Object[] params) throws Exception {
		try {
			m.invoke(null, params);
		} catch (InvocationTargetException e) {
			// Unwraps the callee's exception, such as a MainException, so callers see it directly;
			// a cause that is an Error stays wrapped.
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	/**
	 * Barra di avanzamento da 0 a 100
	 */
	protected class Gauge extends Canvas {

		private static final long serialVersionUID = 1L;

		private long valore;

		public void setValue(long valore) {
			// Values above 100, e.g. 101, are capped for drawing, while the label test below still
			// uses the raw argument.
			this.valore = Math.min(valore, 100);
			labelPercentuale.setText(valore > 0 ? this.valore + "%" : "");
			repaint();
		}

		public void paint(Graphics g) {
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			// Fill width is proportional: 50 on a 300-pixel canvas fills 150 pixels.
			g.fillRect(0, 0, (int) (getWidth() * valore / 100), getHeight());
		}
	}
}
