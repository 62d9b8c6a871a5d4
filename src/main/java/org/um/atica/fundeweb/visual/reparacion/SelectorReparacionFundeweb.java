/*
 * Runs the window where the user picks an existing installation directory and the modules of it to
 * repair. The directory comes from the argument passed to ver, or else from the installation
 * controller's default. DatosEntorno validates it, and on success the base path, repair path and
 * current version are stored in the ControladorReparacion singleton. Each checkbox listener
 * updates the shared module list and counter and then re-evaluates the Next button, which needs
 * both a valid path and at least one module. Next hands the environment label and module list to
 * InicioReparacionFundeweb. Back reopens the main frame, and Cancel only disposes the window.
 */
package org.um.atica.fundeweb.visual.reparacion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.ControladorReparacion;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.visual.MainFrameFundeWeb;
import org.um.atica.fundeweb.visual.comun.DatosEntorno;

public class SelectorReparacionFundeweb {

	private JFrame frame;
	private JButton sigBtn;
	private JFileChooser fc;
	private JTextField dirDestinoInst;

	private JCheckBox eclipse;
	private JCheckBox dominios;
	private JCheckBox utilidades;
	private JCheckBox servidores;
	private JCheckBox javaCk;
	private JCheckBox workspace;
	private JCheckBox filtrarFicheros;
	private JLabel lblEntorno;
	
	/* numero de modulos seleccionados */
	private int opcionSeleccionada = 0;
	/**
	 * Set only when DatosEntorno reports no error for the current directory, either at startup or
	 * after a chooser selection; Next stays disabled while it is false.
	 */
	private boolean rutaValida = false;
	/**
	 * Module keys in selection order. ver can replace this list with the caller's own list, so the
	 * next screen receives that same object.
	 */
	private List<String> modulos = new ArrayList<String>();
	/**
	 * Path passed to ver; when non-null and non-empty it overrides the installation controller's
	 * default, both at startup and when the chooser opens.
	 */
	private String defaultPathFundeWeb;
	

	public JFrame getFrame() {
		return frame;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}
	
	/**
	 * Create the application.
	 */
	public SelectorReparacionFundeweb() {
		this(null);
	}
	
	/**
	 * Next is disabled here even if the default path validated, because no module is selected yet;
	 * cargaModulosSeleccionados may enable it afterwards.
	 */
	public SelectorReparacionFundeweb(String defaultPathFundeWeb) {
		this.defaultPathFundeWeb = defaultPathFundeWeb;
		initialize();
		sigBtn.setEnabled(false);
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
				
		// Closing the window with its title-bar button ends the JVM, whereas the Cancel button
		// below only disposes the frame.
		frame = new JFrame();
		frame.setResizable(false);
		frame.setBounds(100, 100, 658, 481);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setIconImage(new ImageIcon(getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		frame.setTitle("Instalador FundeWeb v1.0.18");
		
		fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setApproveButtonText("Seleccionar");
		// This starting folder is replaced by the default installation path each time the chooser
		// button opens the dialog.
		fc.setCurrentDirectory(new File("C:"+File.separatorChar));
		
		try {
			// The look and feel only affects components created after this call, so the frame and
			// file chooser built above keep their existing UI delegates; a failure is only printed
			// and the default look remains.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// With no layout manager, every component below is placed by its own setBounds call, so
		// changing a size means adjusting neighbouring bounds by hand.
		frame.getContentPane().setLayout(null);

		JPanel banner = new JPanel();
		banner.setBounds(0, 0, 142, 449);
		frame.getContentPane().add(banner);

		// The cast holds because a new JPanel uses a FlowLayout by default; zero gaps make the
		// banner image sit flush in the corner.
		FlowLayout flowLayout = (FlowLayout) banner.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setAlignOnBaseline(true);
		flowLayout.setHgap(0);
		flowLayout.setVgap(0);
		banner.setBorder(null);

		JLabel picLabel = new JLabel();
		picLabel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("banner.png")));
		banner.add(picLabel);
		banner.setMaximumSize(new Dimension(150, 449));
		JPanel centro = new JPanel();
		centro.setBounds(142, 0, 509, 399);
		centro.setAlignmentY(Component.TOP_ALIGNMENT);
		centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
		centro.setLayout(null);
		frame.getContentPane().add(centro);

		JPanel instruccionesPanel = new JPanel();
		instruccionesPanel.setBorder(new MatteBorder(0, 0, 2, 0, new Color(128, 128, 128)));
		instruccionesPanel.setBounds(3, 0, 517, 49);
		instruccionesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		instruccionesPanel.setBackground(Color.WHITE);
		instruccionesPanel.setLayout(null);
		centro.add(instruccionesPanel);

		JLabel instaladorLabel = new JLabel("Equipo Demo - Entidad Ejemplo");
		instaladorLabel.setBounds(6, 6, 221, 16);
		instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
		instruccionesPanel.add(instaladorLabel);
		
		JLabel instruccionesLabel = new JLabel("Indique qué operación desea realizar");
		instruccionesLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
		instruccionesLabel.setBounds(6, 28, 505, 15);
		instruccionesPanel.add(instruccionesLabel);

		JLabel lblContacto = new JLabel("Contacto: soporte@empresa.example");
		lblContacto.setBounds(365, 8, 142, 14);
		instruccionesPanel.add(lblContacto);

		final JPanel contenidoPanel = new JPanel();
		
		final JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, "Seleccione módulos a reparar", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(33, 108, 428, 206);
		contenidoPanel.add(panel);
		panel.setLayout(null);
		
		eclipse = new JCheckBox("Eclipse");
		// Each checkbox listener follows the same pattern: it adds or removes its key so the list
		// and counter stay in step, then re-evaluates Next.
		eclipse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (eclipse.isSelected())
					addModuloSeleccionado("eclipse");
				else
					removeModuloSeleccionado("eclipse");
				
				habilitarBotonSiguiente();
			}
		});
		eclipse.setBounds(45, 19, 97, 23);
		panel.add(eclipse);
	
		dominios = new JCheckBox("Dominios");
		dominios.setBounds(45, 44, 97, 23);
		dominios.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (dominios.isSelected())
					addModuloSeleccionado("dominios");
				else
					removeModuloSeleccionado("dominios");
				
				habilitarBotonSiguiente();
			}
		});
		panel.add(dominios);

		javaCk = new JCheckBox("Java");
		javaCk.setBounds(45, 70, 97, 23);
		javaCk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (javaCk.isSelected())
					addModuloSeleccionado("java");
				else
					removeModuloSeleccionado("java");
				
				habilitarBotonSiguiente();
			}
		});
		panel.add(javaCk);

		servidores = new JCheckBox("Servidores (También se marcara Dominios)");
		servidores.setBounds(45, 96, 319, 23);
		servidores.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// Servers imply domains: checking servers also ticks domains and locks it, and
				// adds the domains key only if it is missing so the list never holds it twice.
				if (servidores.isSelected()) {
					addModuloSeleccionado("servidores");
					if (modulos.indexOf("dominios") == -1) {
						dominios.setSelected(true);
						addModuloSeleccionado("dominios");
					}
					dominios.setEnabled(false);
				} else {
					// Unchecking servers only unlocks domains; domains stays ticked and stays in
					// the list until the user clears it.
					dominios.setEnabled(true);
					removeModuloSeleccionado("servidores");
				}
				
				habilitarBotonSiguiente();

			}
		});
		panel.add(servidores);

		utilidades = new JCheckBox("Utilidades");
		utilidades.setBounds(45, 122, 97, 23);
		utilidades.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (utilidades.isSelected())
					addModuloSeleccionado("utilidades");
				else
					removeModuloSeleccionado("utilidades");
				
				habilitarBotonSiguiente();
			}
		});
		panel.add(utilidades);

		workspace = new JCheckBox("Workspace");
		workspace.setBounds(45, 148, 97, 23);
		workspace.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (workspace.isSelected())
					addModuloSeleccionado("workspace");
				else
					removeModuloSeleccionado("workspace");
				
				habilitarBotonSiguiente();
			}
		});
		panel.add(workspace);
		
		filtrarFicheros = new JCheckBox("Filtrar Ficheros de la Instalación");
		filtrarFicheros.setBounds(45, 174, 377, 23);
		filtrarFicheros.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (filtrarFicheros.isSelected())
					addModuloSeleccionado("filtrar-ficheros");
				else
					removeModuloSeleccionado("filtrar-ficheros");
				
				habilitarBotonSiguiente();
			}
		});
		panel.add(filtrarFicheros);

		
		contenidoPanel.setBounds(13, 48, 517, 351);
		centro.add(contenidoPanel);
		contenidoPanel.setLayout(null);
		
		sigBtn = new JButton("Siguiente");
		sigBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The label text passed on is the environment description shown after validation,
				// not the directory path.
				frame.dispose();
				InicioReparacionFundeweb.ver(lblEntorno.getText(), modulos);
			}
		});

		JLabel lblVersionActual = new JLabel("Versión actual:");
		lblVersionActual.setFont(new Font("Arial", Font.BOLD, 12));
		lblVersionActual.setBounds(33, 23, 126, 14);
		contenidoPanel.add(lblVersionActual);

		lblEntorno = new JLabel("No se pudo recuperar el entorno ");
		lblEntorno.setFont(new Font("Arial", Font.PLAIN, 12));
		lblEntorno.setBounds(124, 23, 337, 14);
		contenidoPanel.add(lblEntorno);
		// The first placeholder is overwritten at once, and this prompt remains only if the
		// startup path fails validation.
		lblEntorno.setText("Indique un directorio de instalación de FundeWeb 2.0");

		dirDestinoInst = new JTextField();
		String pathFundeWeb = ControladorInstalacion.getInstance().getDefaultPathFundeWeb();
		
		if (defaultPathFundeWeb!=null && !defaultPathFundeWeb.isEmpty()) {
			pathFundeWeb=defaultPathFundeWeb;
		}
		
		dirDestinoInst.setText(pathFundeWeb);

		dirDestinoInst.setEditable(false);
		dirDestinoInst.setColumns(10);
		dirDestinoInst.setBounds(33, 48, 408, 30);
		DatosEntorno datosEntorno = DatosEntorno.calculaEtiquetaEntorno(pathFundeWeb);
		if (datosEntorno.isError()) {
			dirDestinoInst.setText(null);
		}
		else {
			lblEntorno.setText(datosEntorno.getLabel());
			// The base path is everything before the separator that precedes the last occurrence
			// of the installation directory name, e.g. C:\dev\<dir> gives C:\dev. The path must
			// therefore contain that name after at least one character.
			ControladorReparacion.getInstance().setPathFundeWeb(
					pathFundeWeb.substring(0, pathFundeWeb.lastIndexOf(Constantes.DIRECTORIO_FUNDEWEB) - 1));
			ControladorReparacion.getInstance().setPathReparacion(pathFundeWeb);
			ControladorReparacion.getInstance().setVersionActual(datosEntorno.getVersion());
			this.rutaValida = true;
		}
		// No ControladorReparacion value is changed when startup validation fails; the field is
		// simply cleared and rutaValida stays false.
		sigBtn.setEnabled(false);
		contenidoPanel.add(dirDestinoInst);
		
		JButton destinoBtn = new JButton("New button");
		destinoBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Starts as true so that an empty selected path counts as invalid and shows the
				// warning; cancelling the dialog changes nothing at all.
				boolean error = true;
				fc.setDialogTitle("Seleccione directorio");
				
				String pathFundeWeb = ControladorInstalacion.getInstance().getDefaultPathFundeWeb();
				
				if (SelectorReparacionFundeweb.this.defaultPathFundeWeb!=null && !SelectorReparacionFundeweb.this.defaultPathFundeWeb.isEmpty()) {
					pathFundeWeb=defaultPathFundeWeb;
				}
				
				fc.setCurrentDirectory(new File(pathFundeWeb));
		        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
				
					dirDestinoInst.setText(fc.getSelectedFile().getAbsolutePath());
					// The absolute path is what gets displayed, while the path as returned by the
					// chooser is what gets validated and stored.
					String directorioVersion = fc.getSelectedFile().getPath();
					if (!directorioVersion.isEmpty()) {
						DatosEntorno datosEntorno = DatosEntorno.calculaEtiquetaEntorno(directorioVersion);
						// The label is updated even when validation fails, so it shows whatever
						// DatosEntorno produced for the rejected directory.
						lblEntorno.setText(datosEntorno.getLabel());
						error = datosEntorno.isError();
						if (!datosEntorno.isError()) {
							ControladorReparacion.getInstance().setVersionActual(datosEntorno.getVersion());
							ControladorReparacion.getInstance().setPathFundeWeb(
									directorioVersion.substring(0, directorioVersion.lastIndexOf(Constantes.DIRECTORIO_FUNDEWEB) - 1));
							ControladorReparacion.getInstance().setPathReparacion(directorioVersion);
						}
					}
					
					
					// Next is updated before the modal warning opens, so a rejected path has
					// already disabled it while the message is on screen.
					rutaValida = !error;
					habilitarBotonSiguiente();
					
					if (error) {
						// Clearing the repair path means a failed selection does not leave a
						// previously validated directory active.
						ControladorReparacion.getInstance().setPathReparacion(null);
						JOptionPane.showMessageDialog(null, "La ruta especificada no contiene una instalación FundeWeb válida. Compruebe que ha seleccionado el directorio raiz de la instalación");
					}
				}
			}
		});
		destinoBtn.setBounds(451, 48, 30, 30);
		contenidoPanel.add(destinoBtn);

		JPanel navegacionPanel = new JPanel();
		navegacionPanel.setBounds(142, 399, 506, 50);
		frame.getContentPane().add(navegacionPanel);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
		navegacionPanel.setLayout(null);

		JButton volverBtn = new JButton("Volver");
		volverBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				frame.dispose();
				MainFrameFundeWeb.ver();
			}
		});
		volverBtn.setBounds(209, 11, 89, 23);
		navegacionPanel.add(volverBtn);

		sigBtn.setIcon(null);
		sigBtn.setSelectedIcon(null);
		sigBtn.setBounds(308, 11, 89, 23);
		sigBtn.setEnabled(false);
		navegacionPanel.add(sigBtn);

		JButton cancelBtn = new JButton("Cancelar");

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				frame.dispose();
			}
		});

		cancelBtn.setBounds(407, 11, 89, 23);
		navegacionPanel.add(cancelBtn);

	}
	
	private void habilitarBotonSiguiente() {
		// Both conditions are needed: e.g. a valid path with zero modules, or three modules with
		// an invalid path, both leave Next disabled.
		if (rutaValida && opcionSeleccionada > 0) {
			sigBtn.setEnabled(true);
		} else {
			sigBtn.setEnabled(false);
		}
	}

	/**
	 * Any module other than file filtering disables the filtering checkbox, so filtering can only
	 * start alone or together with other modules ticked before it was disabled.
	 */
	private void addModuloSeleccionado(String modulo) {
		modulos.add(modulo);
		opcionSeleccionada++;
		if (!modulo.equals("filtrar-ficheros")) {
			filtrarFicheros.setEnabled(false);
		}
	}
	
	private void removeModuloSeleccionado(String modulo) {
		modulos.remove(modulo);
		opcionSeleccionada--;
		// Filtering is re-enabled only when nothing but filtering itself remains. For example,
		// with eclipse and java ticked, unticking java leaves one entry with filtering unticked,
		// so it stays disabled; unticking eclipse leaves zero entries and enables it.
		if (modulos.size() == (filtrarFicheros.isSelected() ? 1 : 0) && !modulo.equals("filtrar-ficheros")) {
			filtrarFicheros.setEnabled(true);
		}
	}
	
	/**
	 * Restores a previous selection, e.g. when returning from the next screen. Calling setSelected
	 * on a checkbox fires no ActionEvent, so the listeners do not run and the list, counter,
	 * domains lock and filter state are all set directly here.
	 */
	private void cargaModulosSeleccionados(List<String> modulos) {
		if (modulos != null) {
			for (String modulo : modulos) {
				switch (modulo) {
				case "dominios":
					dominios.setSelected(true);
					break;
				case "eclipse":
					eclipse.setSelected(true);
					break;
				case "filtrar-ficheros":
					filtrarFicheros.setSelected(true);
					break;
				case "java":
					javaCk.setSelected(true);
					break;
				case "servidores":
					servidores.setSelected(true);
					dominios.setEnabled(false);
					break;
				case "utilidades":
					utilidades.setSelected(true);
					break;
				case "workspace":
					workspace.setSelected(true);
					break;
				// This key has no checkbox, yet it is still counted in opcionSeleccionada and
				// still disables filtering through the check below.
				case "maven_repository":
					break;
				}
				if (!modulo.equals("filtrar-ficheros")) {
					filtrarFicheros.setEnabled(false);
				}
			}
			// The counter is taken from the list size rather than incremented per entry, so
			// unrecognised keys are counted too.
			this.modulos = modulos;
			opcionSeleccionada = this.modulos.size();
			habilitarBotonSiguiente();
		}
	}
	
	public static void ver(String ruta, List<String> modulos) {

		// Marks the run as a non-local installation before the frame reads paths from the
		// controller.
		ControladorInstalacion.getInstance().setInstalacionLocal(false);
		SelectorReparacionFundeweb selector = new SelectorReparacionFundeweb(ruta);
		selector.getFrame().setVisible(true);
		// This call must come after construction, because the checkboxes only exist once
		// initialize has run; a null list leaves everything unselected.
		selector.cargaModulosSeleccionados(modulos);
	}

}
