/*
 * Builds and shows the installer window where the user reviews the detected environment and picks
 * a destination folder. For a local installation the user also picks a source folder before moving
 * on to the installation start screen. Shared state lives in the ControladorInstalacion singleton:
 * the window reads the current path, platform and local-install flag while it is built, and the
 * button handlers write the chosen paths and environment data back to it. Siguiente records the
 * platform, creates or refreshes environment variables, validates the folders and only then opens
 * InicioInstalacionFundeweb.
 */
package org.um.atica.fundeweb.visual.instalacion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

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

import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.Os;
import org.um.atica.fundeweb.visual.MainFrameFundeWeb;

public class SelectorTipoInstalacionFundeweb {

	private JFrame frame;
	private JButton sigBtn;
	
	/**
	 * One chooser serves both browse buttons, so they share its state, such as the last browsed
	 * directory; each handler sets the dialog title again before showing it.
	 */
	private JFileChooser fc;
	private JTextField dirOrigenInst;
	private JLabel directorioLabel;
	/**
	 * Read only when Siguiente is pressed, to decide whether the existing environment variables
	 * are removed and recreated.
	 */
	private JCheckBox chActualizar;
	private JTextField dirDestinoInst;

	
	public JFrame getFrame() {
		return frame;
	}

	

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}
	
	/**
	 * Crea el frame.
	 */
	public SelectorTipoInstalacionFundeweb() {
		// Only builds the components; the window stays hidden until a caller makes it visible, as
		// ver() does.
		initialize();
		
		
	}

	/**
	 * Inicializar contenidos del frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setResizable(false);
		frame.setBounds(100, 100, 658, 481);
		// Closing the window ends the whole application, whereas Cancelar only disposes this
		// frame.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);		
		frame.setIconImage(new ImageIcon(this.getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		frame.setTitle("Instalador FundeWeb v1.0.18");
		
		// Seleccion ficheros
		fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);		
		fc.setApproveButtonText("Seleccionar");
		// The chooser starts in the installation path already held by the controller, or at the
		// root of drive C when none is set.
		if ( ControladorInstalacion.getInstance().getPathFundeWeb() != null )
				fc.setCurrentDirectory(new File(ControladorInstalacion.getInstance().getPathFundeWeb()));
		else
				fc.setCurrentDirectory(new File("C:"+File.separatorChar));
		
		// Adaptamos la apariencia de la ventana
		try {
			// If Nimbus cannot be loaded, the stack trace is printed and the window is still built
			// with whatever look and feel is current.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// With a null layout every component is placed by its own setBounds call; the frame is not
		// resizable, so these fixed coordinates hold.
		frame.getContentPane().setLayout(null);
		
		JPanel banner = new JPanel();
		banner.setBounds(0, 0, 142, 449);
		frame.getContentPane().add(banner);
		FlowLayout flowLayout = (FlowLayout) banner.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setAlignOnBaseline(true);
		flowLayout.setHgap(0);
		flowLayout.setVgap(0);
		banner.setBorder(null);
		
		JLabel picLabel = new JLabel();
		picLabel.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("banner.png")));
		banner.add(picLabel);
		banner.setMaximumSize(new Dimension(150, 449));
		
		JPanel centro = new JPanel();		
		centro.setBounds(142, 0, 509, 399);
		centro.setAlignmentY(0.0f);
		centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
		centro.setLayout(null);
		frame.getContentPane().add(centro);
		
		JPanel instruccionesPanel = new JPanel();
		instruccionesPanel.setBorder(new MatteBorder(0, 0, 2, 0, new Color(128, 128, 128)));
		instruccionesPanel.setBounds(3, 0, 517, 49);
		instruccionesPanel.setAlignmentX(0.0f);
		instruccionesPanel.setBackground(Color.WHITE);
		instruccionesPanel.setLayout(null);
		centro.add(instruccionesPanel);
		
		JLabel instaladorLabel = new JLabel("Centro de Desarrollo - Instituto Ejemplo");
		instaladorLabel.setBounds(6, 6, 221, 16);
		instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
		instruccionesPanel.add(instaladorLabel);
		
		JLabel instruccionesLabel = new JLabel("Indique qu\u00e9 operaci\u00f3n desea realizar");
        instruccionesLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
    
		instruccionesLabel.setBounds(6, 28, 505, 15);
		instruccionesPanel.add(instruccionesLabel);
		
		JLabel lblContacto = new JLabel("Contacto: soporte@instalador.example");
		lblContacto.setBounds(365, 8, 142, 14);
		instruccionesPanel.add(lblContacto);
		
		JPanel contenidoPanel = new JPanel();
		contenidoPanel.setBounds(3, 48, 517, 351);
		centro.add(contenidoPanel);
		contenidoPanel.setLayout(null);
		
		sigBtn = new JButton("Siguiente");
		
		JLabel lblEntornoDeInstalacion = new JLabel("Entorno de instalaci\u00F3n:");
		lblEntornoDeInstalacion.setFont(new Font("Arial", Font.PLAIN, 12));
		lblEntornoDeInstalacion.setBounds(33, 23, 126, 14);
		contenidoPanel.add(lblEntornoDeInstalacion);
		
		JLabel entornoLabel = new JLabel("No se pudo recuperar el entorno ");
		entornoLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		entornoLabel.setBounds(170, 23, 337, 14);
		contenidoPanel.add(entornoLabel);
		
		// A local installation shows a fixed text; otherwise the label joins the controller's
		// operating system and architecture, so an architecture of 64 is shown as "64-bit".
		if ( ControladorInstalacion.getInstance().isInstalacionLocal() )
			entornoLabel.setText("Instalación local");
		else 
			entornoLabel.setText( ControladorInstalacion.getInstance().getSO()+ " - "+ ControladorInstalacion.getInstance().getArquitectura()+"-bit");

		
		chActualizar = new JCheckBox("Actualizar variables de entorno");
		// When no environment is configured, the box is unchecked and disabled, so the user cannot
		// ask to update variables that do not exist yet.
		if ( EntornoUtil.isEntornoConfigurado() )
				chActualizar.setSelected(true);
		else { chActualizar.setSelected(false); chActualizar.setEnabled(false); }
		
		chActualizar.setBounds(33, 55, 241, 23);
		contenidoPanel.add(chActualizar);
		
		JLabel lblIndiqueDirectorioDestino = new JLabel("Indique directorio destino de la instalación:");
		lblIndiqueDirectorioDestino.setFont(new Font("Arial", Font.PLAIN, 12));
		lblIndiqueDirectorioDestino.setBounds(33, 252, 379, 14);
		contenidoPanel.add(lblIndiqueDirectorioDestino);
		
		dirDestinoInst = new JTextField();
		// Not editable, so the field only ever holds null, a path from the controller, or a folder
		// chosen with the browse button.
		dirDestinoInst.setEditable(false);
		dirDestinoInst.setColumns(10);
		dirDestinoInst.setBounds(33, 277, 408, 30);
		contenidoPanel.add(dirDestinoInst);	
		String path = ControladorInstalacion.getInstance().getPathFundeWeb();
		// En Windows una unidad sin separador final ("C:") se completa con él
		if ( path != null && path.length() < 3 && Os.isWindows()) path= path+File.separatorChar;
		dirDestinoInst.setText( path );
		
		
		JButton destinoBtn = new JButton("New button");		
		destinoBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fc.setDialogTitle("Seleccione directorio");
				if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
					// The chosen destination is stored in the controller at once, while the source
					// folder is only passed on when Siguiente is pressed.
					ControladorInstalacion.getInstance().setPathFundeWeb(fc.getSelectedFile().getAbsolutePath());
					dirDestinoInst.setText(fc.getSelectedFile().getAbsolutePath());
				}
				
			}
		});
		destinoBtn.setBounds(451, 277, 30, 30);	
		
		contenidoPanel.add(destinoBtn);
		
		JPanel origenInstPanel = new JPanel();
		origenInstPanel.setBounds(10, 174, 497, 79);
		contenidoPanel.add(origenInstPanel);
		// The source-folder controls are shown only for a local installation; otherwise they stay
		// hidden and the source field stays empty.
		origenInstPanel.setVisible( ControladorInstalacion.getInstance().isInstalacionLocal() );
		origenInstPanel.setLayout(null);
		
		directorioLabel = new JLabel("Indique directorio origen de la instalación:");
		directorioLabel.setBounds(21, 11, 379, 14);
		origenInstPanel.add(directorioLabel);		
		directorioLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		
		JButton origenBtn = new JButton("New button");
		
		origenBtn.setBounds(439, 36, 30, 30);
		origenInstPanel.add(origenBtn);
		
		dirOrigenInst = new JTextField();
		dirOrigenInst.setBounds(21, 36, 408, 30);
		origenInstPanel.add(dirOrigenInst);
		dirOrigenInst.setEditable(false);
		dirOrigenInst.setColumns(10);
		origenBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fc.setDialogTitle("Seleccione directorio");
				if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
					// Only the text field changes here; Siguiente reads it later and hands it to
					// the controller.
					dirOrigenInst.setText(fc.getSelectedFile().getAbsolutePath());
				}
				
			}
		});
		
		JPanel navegacionPanel = new JPanel();
		navegacionPanel.setBounds(142, 399, 506, 50);
		frame.getContentPane().add(navegacionPanel);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));		
		navegacionPanel.setLayout(null);
		
		JButton volverBtn = new JButton("Volver");
		volverBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				// Disposes this window before showing the main frame again, so only one installer
				// screen is open at a time.
				frame.dispose();
				MainFrameFundeWeb.ver();
			}
		});
		volverBtn.setBounds(209, 11, 89, 23);
		navegacionPanel.add(volverBtn);						
		
				
		sigBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Architecture and operating system are detected again at each click and stored
				// before any environment work.
				ControladorInstalacion.getInstance().setArquitectura( EntornoUtil.getArquitectura() );
				ControladorInstalacion.getInstance().setSO( EntornoUtil.getSO() );
				
				// Nothing is created when the destination is empty. If no environment exists, it
				// is created from the destination. If the update box is checked, the old variables
				// are removed and recreated from the destination. Otherwise only the destination
				// path is stored. A first-time install takes the creation step and then the plain
				// store, because the disabled box cannot be checked.
				if ( !EntornoUtil.isEntornoConfigurado() && dirDestinoInst.getText().length() > 0 ) {
					JOptionPane.showMessageDialog(frame, "El sistema procederá a crear las variables de entorno requeridas", "Información", JOptionPane.INFORMATION_MESSAGE);
					ControladorInstalacion.getInstance().crearEntornoFundeWeb(dirDestinoInst.getText());				
				}
				
				// En caso de actualización del entorno
				if (chActualizar.isSelected() && dirDestinoInst.getText().length() > 0) {
					// Limpiamos anterior entorno
					ControladorInstalacion.getInstance().eliminarVariablesEntorno();
					// Creamos nuevo entorno
					ControladorInstalacion.getInstance().crearEntornoFundeWeb(dirDestinoInst.getText());
				
				}else
					ControladorInstalacion.getInstance().setPathFundeWeb(dirDestinoInst.getText()) ;
					
				// Validation runs after the environment steps above, so a warning leaves the frame
				// open with those steps already done. For a local installation both folders are
				// required; for example, a destination with an empty source field shows the source
				// warning.
				if ( ControladorInstalacion.getInstance().isInstalacionLocal() ) {
					ControladorInstalacion.getInstance().setPathOrigenLocalFundeWeb(dirOrigenInst.getText());		
										
					if (dirDestinoInst.getText() == null || dirDestinoInst.getText().length() <=0)
						JOptionPane.showMessageDialog(frame, "Debe especificar una ruta destino para la instalación", "Aviso", JOptionPane.WARNING_MESSAGE);
					else {
						if ( dirOrigenInst.getText() == null || dirOrigenInst.getText().length() <= 0 )
							JOptionPane.showMessageDialog(frame, "Debe especificar la ruta origen de la instalación", "Aviso", JOptionPane.WARNING_MESSAGE);						
						else {
							// The next screen opens only once every required folder is filled in;
							// this frame is disposed first.
							frame.dispose();
							InicioInstalacionFundeweb.ver();			
						}
					}
					
				}else {
					// Without a local installation, only the destination folder is checked before
					// moving on.
					if (dirDestinoInst.getText() == null || dirDestinoInst.getText().length() <=0)
						JOptionPane.showMessageDialog(frame, "Debe especificar una ruta destino para la instalación", "Aviso", JOptionPane.WARNING_MESSAGE);
					else {
						frame.dispose();
						InicioInstalacionFundeweb.ver();				
					}
					
				}
				
			}
		});		
		sigBtn.setIcon(null);
		sigBtn.setSelectedIcon(null);
		sigBtn.setBounds(308, 11, 89, 23);
		navegacionPanel.add(sigBtn);
		
		JButton cancelBtn = new JButton("Cancelar");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				// Only this window is disposed; unlike the title-bar close button, this does not
				// call for the application to exit.
				frame.dispose();				
			}
		});
		cancelBtn.setBounds(407, 11, 89, 23);
		navegacionPanel.add(cancelBtn);
		
		
		
	}

	/**
	 * Entry point used by other screens: it builds a new instance each time and makes its frame
	 * visible.
	 */
	public static void ver() {
		SelectorTipoInstalacionFundeweb selectorServ = new SelectorTipoInstalacionFundeweb();
		selectorServ.getFrame().setVisible(true);

	}

}
