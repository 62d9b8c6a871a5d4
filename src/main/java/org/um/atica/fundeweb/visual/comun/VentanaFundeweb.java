/*
 * Builds the shared installer window on absolute bounds: a banner on the left, a header with the
 * instruction text, a content panel that subclasses fill, and a navigation bar with Volver, the
 * action button and Cancelar. A subclass writes rows with agregaTexto, calls agregaProgreso to
 * mount the ControladorVisual progress bar, its label and the detail panel, then wires the action
 * button to ejecuta. ejecuta runs the work on a SwingWorker and restores the buttons and reports
 * the outcome when it ends. The progress widgets come from a singleton, so each screen that calls
 * agregaProgreso resets them and moves them into its own content panel.
 */
package org.um.atica.fundeweb.visual.comun;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

import org.um.atica.fundeweb.visual.comun.ControladorVisual.BarraProgreso;

/**
 * Ventana del instalador construida como los selectores: banner, cabecera, contenido y navegaci&oacute;n (Volver,
 * acci&oacute;n, Cancelar). Las pantallas de progreso colocan en ella la barra, su etiqueta y el detalle de
 * ControladorVisual, y ejecutan su trabajo fuera del hilo de Swing.
 */
public abstract class VentanaFundeweb {

	/**
	 * Built in the constructor; subclasses dispose it from their Volver listeners before opening
	 * the next screen.
	 */
	protected JFrame frame;

	/**
	 * Has no layout manager, so every child needs setBounds; agregaTexto and agregaProgreso place
	 * rows at fixed y values.
	 */
	protected JPanel contenidoPanel;

	/**
	 * Gets no listener here, so each subclass supplies its own navigation; ejecuta disables it
	 * while the work runs.
	 */
	protected JButton volverBtn;

	/**
	 * Labelled with the constructor's accion text. It stays disabled after a successful run so the
	 * work can't start twice, and is enabled again after a failure so the user can retry.
	 */
	protected JButton accionBtn;

	protected VentanaFundeweb(String instrucciones, String accion) {
		frame = new JFrame();
		frame.setResizable(false);
		frame.setBounds(100, 100, 658, 481);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setIconImage(new ImageIcon(getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		frame.setTitle("Instalador FundeWeb v1.0.18");

		try {
			// Components created after this call use Nimbus; if it can't be set, the trace is
			// printed and the default look and feel stays.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Panels tile by absolute bounds: the banner covers x 0 to 142, and the centre and
		// navigation panels start at x 142.
		frame.getContentPane().setLayout(null);

		JPanel banner = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		banner.setBounds(0, 0, 142, 449);
		banner.add(new JLabel(new ImageIcon(getClass().getClassLoader().getResource("banner.png"))));
		frame.getContentPane().add(banner);

		JPanel centro = new JPanel(null);
		centro.setBounds(142, 0, 509, 399);
		centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
		frame.getContentPane().add(centro);

		JPanel instruccionesPanel = new JPanel(null);
		instruccionesPanel.setBorder(new MatteBorder(0, 0, 2, 0, new Color(128, 128, 128)));
		instruccionesPanel.setBounds(3, 0, 517, 49);
		instruccionesPanel.setBackground(Color.WHITE);
		centro.add(instruccionesPanel);

		JLabel instaladorLabel = new JLabel("Centro de Desarrollo - Instituto Ejemplo");
		instaladorLabel.setBounds(6, 6, 221, 16);
		instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
		instruccionesPanel.add(instaladorLabel);

		JLabel instruccionesLabel = new JLabel(instrucciones);
		instruccionesLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
		instruccionesLabel.setBounds(6, 28, 505, 15);
		instruccionesPanel.add(instruccionesLabel);

		JLabel lblContacto = new JLabel("Contacto: soporte@instalador.example");
		lblContacto.setBounds(365, 8, 142, 14);
		instruccionesPanel.add(lblContacto);

		contenidoPanel = new JPanel(null);
		contenidoPanel.setBounds(3, 48, 517, 351);
		centro.add(contenidoPanel);

		JPanel navegacionPanel = new JPanel(null);
		// Starts at y 399, directly under the centre panel, which is 399 px high.
		navegacionPanel.setBounds(142, 399, 506, 50);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
		frame.getContentPane().add(navegacionPanel);

		volverBtn = new JButton("Volver");
		volverBtn.setBounds(209, 11, 89, 23);
		navegacionPanel.add(volverBtn);

		accionBtn = new JButton(accion);
		accionBtn.setBounds(308, 11, 89, 23);
		navegacionPanel.add(accionBtn);

		JButton cancelBtn = new JButton("Cancelar");
		// Cancelar only disposes this frame; it doesn't cancel a worker already started by
		// ejecuta.
		cancelBtn.addActionListener(e -> frame.dispose());
		cancelBtn.setBounds(407, 11, 89, 23);
		navegacionPanel.add(cancelBtn);
	}

	public JFrame getFrame() {
		return frame;
	}

	/**
	 * A&ntilde;ade una l&iacute;nea de texto al contenido.
	 */
	protected void agregaTexto(String texto, int y) {
		// Rows are 14 px high at x 33; subclasses use y 23, 43 and 63, which leaves room above the
		// progress label at y 90.
		JLabel label = new JLabel(texto);
		label.setFont(new Font("Arial", Font.PLAIN, 12));
		label.setBounds(33, y, 450, 14);
		contenidoPanel.add(label);
	}

	/**
	 * Coloca la barra de progreso, su etiqueta y el panel de detalle, vac&iacute;os, bajo el texto de la pantalla.
	 */
	protected void agregaProgreso() {
		ControladorVisual visual = ControladorVisual.getInstance();
		// Resets bar CERO and clears the detail panel, so a screen opened after an earlier run
		// doesn't show old progress or text.
		visual.iniciaBarra(BarraProgreso.CERO, 0, "", 0, 1);
		visual.getPanelDetalle().setText("");
		visual.getEtiquetaBarra(BarraProgreso.CERO).setBounds(33, 90, 450, 14);
		contenidoPanel.add(visual.getEtiquetaBarra(BarraProgreso.CERO));
		visual.getBarraProgreso(BarraProgreso.CERO).setBounds(33, 110, 450, 20);
		contenidoPanel.add(visual.getBarraProgreso(BarraProgreso.CERO));
		// Wrapping the detail panel in a scroll pane keeps long output from addTextoPanelDetalle
		// inside the 195 px area.
		JScrollPane detalle = new JScrollPane(visual.getPanelDetalle());
		detalle.setBounds(33, 140, 450, 195);
		contenidoPanel.add(detalle);
	}

	/**
	 * Ejecuta el trabajo fuera del hilo de Swing y avisa de su fin.
	 */
	protected void ejecuta(String operacion, BooleanSupplier trabajo) {
		// Both buttons are disabled before the worker starts, so the work can't be launched twice
		// and the screen can't be left while it runs.
		accionBtn.setEnabled(false);
		volverBtn.setEnabled(false);
		new SwingWorker<Boolean, Void>() {
			@Override
			protected Boolean doInBackground() {
				// Runs off the event thread; the supplier's boolean is the success flag that done
				// reads.
				return trabajo.getAsBoolean();
			}

			@Override
			protected void done() {
				// done runs on the event thread. get rethrows anything the supplier threw wrapped
				// in an ExecutionException, so getCause gives the original error and correcto
				// stays false.
				boolean correcto = false;
				try {
					correcto = get();
				} catch (Exception e) {
					ControladorVisual.getInstance().addTextoPanelDetalle("Error: " + e.getCause() + "\n");
				}
				volverBtn.setEnabled(true);
				// A success leaves correcto true: Volver is enabled and the action stays disabled.
				// A failure enables both buttons.
				accionBtn.setEnabled(!correcto);
				if (correcto) {
					JOptionPane.showMessageDialog(frame, operacion + " ha finalizado.", "Informaci\u00f3n", JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(frame, operacion + " no se ha completado. Consulte el detalle.", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}.execute();
	}
}
