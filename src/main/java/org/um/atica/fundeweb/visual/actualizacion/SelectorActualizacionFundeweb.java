/*
 * Builds and runs a Swing window for choosing an existing installation to update, and passes that
 * choice to singleton controllers. On construction it picks a starting directory (the constructor
 * argument if non-empty, otherwise ControladorInstalacion's default) and checks it with
 * DatosEntorno.calculaEtiquetaEntorno. On success it records the base path, update path and
 * current version in ControladorActualizacion and enables Siguiente. The folder button runs the
 * same check on a chosen directory; if the installed OS or architecture differs from this
 * machine's and the user agrees, it sets up ControladorUpgrade and opens the installation window
 * instead.
 */
package org.um.atica.fundeweb.visual.actualizacion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

import org.um.atica.fundeweb.ControladorActualizacion;
import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.ControladorUpgrade;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.visual.MainFrameFundeWeb;
import org.um.atica.fundeweb.visual.comun.DatosEntorno;
import org.um.atica.fundeweb.visual.instalacion.InicioInstalacionFundeweb;

/**
 * Ventana de actualizaci&oacute;n, donde se selecciona la instalaci&oacute;n a actualizar y el tipo de actualizaci&oacute;n
 *
 */
public class SelectorActualizacionFundeweb {

	private JFrame frame;

	/**
	 * Enabled only after a directory has passed the installation check and its paths have been
	 * stored in ControladorActualizacion.
	 */
	private JButton sigBtn;

	/**
	 * One chooser reused by every click of the folder button, limited to directories.
	 */
	private JFileChooser fc;

	private JRadioButton rdbtnActVersionConcreta;

	private JRadioButton rdbtnActUltima;

	/**
	 * Read-only display of the checked path; set to null when the starting directory holds no
	 * valid installation.
	 */
	private JTextField dirDestinoInst;

	/**
	 * Its text is data as well as display: Siguiente passes lblEntorno.getText() to the next
	 * window, so it must hold the environment label once a directory is accepted.
	 */
	private JLabel lblEntorno;

	/**
	 * When non-null and non-empty, replaces ControladorInstalacion's default path, both at
	 * start-up and as the chooser's starting folder; the no-argument constructor leaves it null.
	 */
	private String defaultPathFundeWeb;

	/**
	 * Get JFrame de la Intefaz Grafica
	 * 
	 * @return JFrame
	 */
	public JFrame getFrame() {
		return this.frame;
	}

	/**
	 * Set JFrame de la Interface Grafica
	 * 
	 * @param frame
	 */
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Create the application.
	 */
	public SelectorActualizacionFundeweb() {
		// Passing null makes initialize fall back to the controller's default installation path.
		this(null);
	}

	/**
	 * Constructor para insertar directorio por defecto
	 * 
	 * @param defaultPathFundeWeb
	 */
	public SelectorActualizacionFundeweb(String defaultPathFundeWeb) {
		this.defaultPathFundeWeb = defaultPathFundeWeb;
		// initialize reads defaultPathFundeWeb, so the field must be assigned before this call.
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {

		frame = new JFrame();
		frame.setResizable(false);
		frame.setBounds(100, 100, 658, 481);
		// Closing the window from its title bar ends the whole JVM, whereas Cancelar only disposes
		// the frame.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setIconImage(new ImageIcon(getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		frame.setTitle("Instalador FundeWeb v1.0.18");

		fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setApproveButtonText("Seleccionar");
		fc.setCurrentDirectory(new File("C:" + File.separatorChar));

		// Labels:
		final JLabel seleccioneVersionLabel;
		JLabel lblActualizarAVersion;
		// Buttons:
		JButton btnSeleccionarVersion;

		final ButtonGroup group = new ButtonGroup();

		try {
			// Components created after this call use Nimbus. If the look and feel cannot be
			// loaded, the stack trace is printed and the window is built with the current look and
			// feel.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// With a null layout, every component below is placed only by its setBounds rectangle.
		frame.getContentPane().setLayout(null);

		JPanel banner = new JPanel();
		banner.setBounds(0, 0, 142, 449);
		frame.getContentPane().add(banner);

		// The cast holds because a new JPanel uses FlowLayout by default.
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
		/* Configurar el panel por separado: */
		/*******************************************************************/
		JPanel centro = new JPanel();
		centro.setBounds(142, 0, 509, 399);
		centro.setAlignmentY(0.0F);
		centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
		centro.setLayout(null);
		frame.getContentPane().add(centro);

		JPanel instruccionesPanel = new JPanel();
		instruccionesPanel.setBorder(new MatteBorder(0, 0, 2, 0, new Color(128, 128, 128)));
		instruccionesPanel.setBounds(3, 0, 517, 49);
		instruccionesPanel.setAlignmentX(0.0F);
		instruccionesPanel.setBackground(Color.WHITE);
		instruccionesPanel.setLayout(null);
		centro.add(instruccionesPanel);

		JLabel instaladorLabel = new JLabel("ATICA - Universidad de Murcia");
		instaladorLabel.setBounds(6, 6, 221, 16);
		instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
		instruccionesPanel.add(instaladorLabel);

		JLabel instruccionesLabel = new JLabel("Indique qu\u00e9 operaci\u00f3n desea realizar");
		instruccionesLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
		instruccionesLabel.setBounds(6, 28, 505, 15);
		instruccionesPanel.add(instruccionesLabel);

		JLabel lblContacto = new JLabel("Contacto: soporte@correo.example");
		lblContacto.setBounds(365, 8, 142, 14);
		instruccionesPanel.add(lblContacto);

		// Componentes
		JPanel contenidoPanel = new JPanel();
		contenidoPanel.setBounds(13, 48, 517, 351);
		centro.add(contenidoPanel);

		contenidoPanel.setLayout(null);

		this.sigBtn = new JButton("Siguiente");
		this.sigBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// The frame is disposed before the update window opens. The label text is taken
				// after dispose, but the label object stays readable.
				frame.dispose();
				InicioActualizacionFundeweb.ver(lblEntorno.getText());
			}
		});

		this.rdbtnActUltima = new JRadioButton("Actualizar a \u00faltima versi\u00f3n");
		// Selected from the start and grouped with the disabled radio below, so the check in the
		// folder handler finds a selection.
		this.rdbtnActUltima.setSelected(true);
		this.rdbtnActUltima.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

			}
		});
		this.rdbtnActUltima.setBounds(33, 101, 213, 23);
		contenidoPanel.add(this.rdbtnActUltima);

		this.rdbtnActVersionConcreta = new JRadioButton("Actualizar a versi\u00f3n concreta");
		this.rdbtnActVersionConcreta.setEnabled(false);
		this.rdbtnActVersionConcreta.setBounds(33, 137, 213, 23);
		contenidoPanel.add(this.rdbtnActVersionConcreta);

		group.add(this.rdbtnActUltima);

		group.add(this.rdbtnActVersionConcreta);

		JLabel lblVersionActual = new JLabel("Versi\u00f3n actual:");
		lblVersionActual.setFont(new Font("Arial", Font.BOLD, 12));
		lblVersionActual.setBounds(33, 23, 126, 14);
		contenidoPanel.add(lblVersionActual);

		this.lblEntorno = new JLabel("No se pudo recuperar el entorno ");
		this.lblEntorno.setFont(new Font("Arial", Font.PLAIN, 12));
		this.lblEntorno.setBounds(124, 23, 337, 14);
		contenidoPanel.add(this.lblEntorno);
		// Replaces the text set two lines above before the window is shown; the installation check
		// below may replace it again with the environment label.
		this.lblEntorno.setText("Indique un directorio de instalaci\u00f3n de FundeWeb 2.0");

		this.dirDestinoInst = new JTextField();

		String pathFundeWeb = ControladorInstalacion.getInstance().getDefaultPathFundeWeb();
		// Same precedence as in the folder handler: a non-empty constructor argument wins over the
		// controller default.
		if (this.defaultPathFundeWeb != null && !this.defaultPathFundeWeb.isEmpty()) {
			pathFundeWeb = this.defaultPathFundeWeb;
		}
		this.dirDestinoInst.setText(pathFundeWeb);
		this.dirDestinoInst.setEditable(false);
		this.dirDestinoInst.setColumns(10);
		this.dirDestinoInst.setBounds(33, 48, 408, 30);

		// isError() on the result is treated as "no valid installation at this path".
		DatosEntorno datosEntorno = DatosEntorno.calculaEtiquetaEntorno(pathFundeWeb);

		boolean existeInstalacion = !datosEntorno.isError();

		if (!existeInstalacion) {
			this.sigBtn.setEnabled(false);
			this.dirDestinoInst.setText(null);
		} else {

			// Keeps the part of the path before the separator that precedes the last occurrence of
			// Constantes.DIRECTORIO_FUNDEWEB. For example, with that constant as D, /a/b/D/v2
			// gives /a/b, because lastIndexOf points at D and the -1 drops the slash.
			ControladorActualizacion.getInstance().setPathFundeWeb(
					pathFundeWeb.substring(0, pathFundeWeb.lastIndexOf(Constantes.DIRECTORIO_FUNDEWEB) - 1));
			ControladorActualizacion.getInstance().setPathActualizacion(pathFundeWeb);

			this.lblEntorno.setText(datosEntorno.getLabel());
			ControladorActualizacion.getInstance().setVersionActual(datosEntorno.getVersion());

			this.sigBtn.setEnabled(true);
		}

		contenidoPanel.add(this.dirDestinoInst);

		JButton destinoBtn = new JButton("New button");
		destinoBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evento) {

				// error starts true so that any path that does not reach a successful check ends
				// in the error message; ignorar suppresses that message after a switch to the
				// upgrade flow.
				boolean error = true;
				boolean ignorar = false;

				fc.setDialogTitle("Seleccione directorio");

				String pathFundeWeb = ControladorInstalacion.getInstance().getDefaultPathFundeWeb();
				if (defaultPathFundeWeb != null && !defaultPathFundeWeb.isEmpty()) {
					pathFundeWeb = defaultPathFundeWeb;
				}
				// Each time the dialog opens, it starts from the resolved default path rather than
				// the C: root set during initialize.
				fc.setCurrentDirectory(new File(pathFundeWeb));

				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {

					dirDestinoInst.setText(fc.getSelectedFile().getAbsolutePath());

					// Both radios belong to one ButtonGroup and one is preselected, so the user
					// cannot clear both from the UI.
					if (rdbtnActUltima.isSelected() || rdbtnActVersionConcreta.isSelected()) {

						String directorioVersion = fc.getSelectedFile().getPath();

						error = true;

						if (!directorioVersion.isEmpty()) {

							DatosEntorno datosEntorno = DatosEntorno.calculaEtiquetaEntorno(directorioVersion);
							error = datosEntorno.isError();

							// This query runs before error is checked. It asks the FTP controller
							// whether parent installations exist for this machine's architecture
							// and OS and for the installed parent version.
							boolean existeInstalacionPadre = ControladorFTP.instance().existeInstalacionesPadre(
									EntornoUtil.getArquitectura(), EntornoUtil.getSO(), datosEntorno.getVersionPadre());

							if (existeInstalacionPadre) {
								// The mismatch dialog appears only when the installation's OS or
								// architecture differs from the values EntornoUtil reports for
								// this machine.
								if (!datosEntorno.getArquitecturaInstalacion().equals(EntornoUtil.getArquitectura())
										|| !datosEntorno.getSoInstalacion().equals(EntornoUtil.getSO())) {

									int resultado = JOptionPane
											.showConfirmDialog(
													null,
													"La versión instalada no es la más optima para su equipo.\n Versión instalada: "
															+ datosEntorno.getSoInstalacion() + "-"
															+ datosEntorno.getArquitecturaInstalacion() + "\n"
															+ "\n Versión recomendada: " + EntornoUtil.getSO() + "-"
															+ EntornoUtil.getArquitectura() + "\n\n"
															+ "¿Desea instalar la versión recomendada?",
													"Instalción No Adecuada", JOptionPane.YES_NO_OPTION);

									if (resultado == JOptionPane.YES_OPTION) {
										JOptionPane
												.showMessageDialog(
														null,
														"Recuerde que puede perder las configuraciones en Eclipse y el Servidor.",
														"Recordatorio", JOptionPane.INFORMATION_MESSAGE);

										// ControladorUpgrade receives the installation's own
										// architecture and OS, not this machine's, together with
										// the full chosen directory, before iniciaUpgrade runs.
										ControladorUpgrade.getInstance().setArquitectura(
												datosEntorno.getArquitecturaInstalacion());
										ControladorUpgrade.getInstance().setSO(datosEntorno.getSoInstalacion());
										ControladorUpgrade.getInstance().setVersionPadre(
												datosEntorno.getVersionPadre());
										ControladorUpgrade.getInstance().setPathFundeWeb(directorioVersion);
										ControladorUpgrade.getInstance().iniciaUpgrade();

										ControladorInstalacion.getInstance().cargaConfiguracionInstalador();

										// Calculamos la ruta de donde instalar
										directorioVersion = directorioVersion.substring(0,
												directorioVersion.lastIndexOf(File.separatorChar));
										// The second cut removes one more path level. For example,
										// C:\opt\fw\v2 becomes C:\opt\fw and then C:\opt; for
										// C:\fw\v2 the result is C:, which is then given a
										// separator.
										directorioVersion = directorioVersion.substring(0,
												directorioVersion.lastIndexOf(File.separatorChar));

										// A drive letter alone such as C: (two characters) becomes
										// C:\ so that it names the drive root rather than a
										// relative path.
										if (directorioVersion.length() <= 2) {
											directorioVersion += File.separatorChar;
										}

										ControladorInstalacion.getInstance().setPathFundeWeb(directorioVersion);

										frame.dispose();
										InicioInstalacionFundeweb.ver();

										// Hay que evitar el mensaje de error si se ha completado la comprobación
										ignorar = true;

									}
								}
							}

							// Reached when the user declines the recommended version, or when no
							// mismatch or parent installation applies; the paths are split exactly
							// as during initialize.
							if (!ignorar && !error) {
								ControladorActualizacion
										.getInstance()
										.setPathFundeWeb(
												directorioVersion.substring(0,
														directorioVersion.lastIndexOf(Constantes.DIRECTORIO_FUNDEWEB) - 1));
								ControladorActualizacion.getInstance().setPathActualizacion(directorioVersion);

								lblEntorno.setText(datosEntorno.getLabel());
								ControladorActualizacion.getInstance().setVersionActual(datosEntorno.getVersion());

								sigBtn.setEnabled(true);
							}
						}
					}

					// If the dialog is cancelled, nothing changes. After an approved choice that
					// fails the check, the stored update path is cleared and Siguiente is
					// disabled, so the update window cannot start from a stale path.
					if (!ignorar && error) {
						ControladorActualizacion.getInstance().setPathActualizacion(null);
						sigBtn.setEnabled(false);
						JOptionPane
								.showMessageDialog(
										null,
										"La ruta especificada no contiene una instalaci\u00f3n FundeWeb v\u00e1lida. Compruebe que ha seleccionado el directorio raiz de la instalaci\u00f3n");
					}
				}

			}
		});

		// A small square button placed right after the 408-pixel-wide path field.
		destinoBtn.setBounds(451, 48, 30, 30);
		contenidoPanel.add(destinoBtn);

		lblActualizarAVersion = new JLabel("Actualizar a versi\u00f3n:");
		// These version-selection controls start disabled, like the "versión concreta" radio, and
		// no listener is attached to the Versiones button.
		lblActualizarAVersion.setEnabled(false);
		lblActualizarAVersion.setBounds(76, 167, 132, 14);
		contenidoPanel.add(lblActualizarAVersion);

		btnSeleccionarVersion = new JButton("Versiones");
		btnSeleccionarVersion.setEnabled(false);

		btnSeleccionarVersion.setBounds(321, 163, 79, 23);
		contenidoPanel.add(btnSeleccionarVersion);

		seleccioneVersionLabel = new JLabel("seleccione versi\u00f3n");
		seleccioneVersionLabel.setEnabled(false);
		seleccioneVersionLabel.setHorizontalAlignment(JLabel.CENTER);
		seleccioneVersionLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		seleccioneVersionLabel.setBounds(180, 167, 131, 14);
		contenidoPanel.add(seleccioneVersionLabel);

		// CONFIGURAR EL PANEL DE NAVEGACION
		// ---------------------------------------------------------------
		JPanel navegacionPanel = new JPanel();
		navegacionPanel.setBounds(142, 399, 506, 50);
		frame.getContentPane().add(navegacionPanel);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
		navegacionPanel.setLayout(null);

		JButton volverBtn = new JButton("Volver");
		volverBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposes only this frame and reopens the main window; the controllers keep
				// whatever this window stored.
				frame.dispose();
				MainFrameFundeWeb.ver();
			}
		});
		volverBtn.setBounds(209, 11, 89, 23);
		navegacionPanel.add(volverBtn);

		this.sigBtn.setIcon(null);
		this.sigBtn.setSelectedIcon(null);
		this.sigBtn.setBounds(308, 11, 89, 23);
		navegacionPanel.add(this.sigBtn);

		JButton cancelBtn = new JButton("Cancelar");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposes the frame without opening another window; the JVM ends only if no other
				// displayable windows remain.
				frame.dispose();
			}
		});
		cancelBtn.setBounds(407, 11, 89, 23);
		navegacionPanel.add(cancelBtn);

	}

	/**
	 * Visualiza la ventana
	 * 
	 * @param ruta
	 */
	public static void ver(String ruta) {

		// The flag is set before the constructor runs, because initialize then reads
		// ControladorInstalacion's default path and calls its other methods.
		ControladorInstalacion.getInstance().setInstalacionLocal(false);
		SelectorActualizacionFundeweb selector = new SelectorActualizacionFundeweb(ruta);
		selector.getFrame().setVisible(true);
	}

}
