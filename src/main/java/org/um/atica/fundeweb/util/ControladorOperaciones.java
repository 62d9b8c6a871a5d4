/*
 * Runs a list of file operations, read from an XML commands file, against an installation
 * directory: deletions, in-file text replacements, renames and symbolic-link creations. Each
 * public entry point loads the file through JAXB, and one of them first filters it down to the
 * operations that touch chosen modules. All of them hand the result to one private executor, which
 * runs the operations in a fixed order around the renames and reports each step to a progress-bar
 * listener. Every path and text value passes through parameterExpressionParser first, so #{name}
 * placeholders resolve to system properties or environment variables before use.
 */
package org.um.atica.fundeweb.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.um.atica.fundeweb.commands.CommandFactory;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.xml.ficherocomandos.CommandsType;
import org.um.atica.fundeweb.xml.ficherocomandos.CreateLinkType;
import org.um.atica.fundeweb.xml.ficherocomandos.DeleteType;
import org.um.atica.fundeweb.xml.ficherocomandos.RenameType;
import org.um.atica.fundeweb.xml.ficherocomandos.ReplaceOnFileType;

public class ControladorOperaciones {

	private static Logger log = Logger.getLogger(ControladorOperaciones.class.getName());

	/**
	 * Keeps only the operations whose paths comparaRuta matches against '/modulo/' for some listed
	 * module, then runs them with a fresh BarraProgresoListener. Deletes and replacements test
	 * their single path; for ordinary modules, renames and links pass when either of their two
	 * paths matches. For "servidores", every tested path must match and none may match
	 * "/dominios/". An operation that matches several modules is added once per module, and an
	 * empty module list runs nothing.
	 */
	public static void ejecutaOperaciones(List<String> modulos, File ficheroOperaciones, String rutaInstalacion) throws IOException {
		CommandsType operacionesModulos = new CommandsType();
		CommandsType operaciones = leeComandos(ficheroOperaciones);
		for (String modulo : modulos) {
			// For example, module "web" gives the pattern "/web/".
			String patron = '/' + modulo + '/';
			for (DeleteType delete : operaciones.getDelete()) {
				if ((!"servidores".equals(modulo) && FicherosUtil.comparaRuta(patron, delete.getPath())) || ("servidores".equals(modulo)
						&& FicherosUtil.comparaRuta(patron, delete.getPath()) && !FicherosUtil.comparaRuta("/dominios/", delete.getPath()))) {
					operacionesModulos.getDelete().add(delete);
				}
			}
			for (ReplaceOnFileType replace : operaciones.getReplaceOnFile()) {
				if ((!"servidores".equals(modulo) && FicherosUtil.comparaRuta(patron, replace.getFile()))
						|| ("servidores".equals(modulo) && FicherosUtil.comparaRuta(patron, replace.getFile())
								&& !FicherosUtil.comparaRuta("/dominios/", replace.getFile()))) {
					operacionesModulos.getReplaceOnFile().add(replace);
				}
			}
			for (RenameType rename : operaciones.getRename()) {
				if ((!"servidores".equals(modulo) && (FicherosUtil.comparaRuta(patron, rename.getPath()) || FicherosUtil.comparaRuta(patron, rename.getNewPath())))
						|| ("servidores".equals(modulo) && FicherosUtil.comparaRuta(patron, rename.getPath()) && !FicherosUtil.comparaRuta("/dominios/", rename.getPath())
								&& FicherosUtil.comparaRuta(patron, rename.getNewPath()) && !FicherosUtil.comparaRuta("/dominios/", rename.getNewPath()))) {
					operacionesModulos.getRename().add(rename);
				}
			}
			for (CreateLinkType createLink : operaciones.getCreateLink()) {
				if ((!"servidores".equals(modulo) && (FicherosUtil.comparaRuta(patron, createLink.getSourcePath()) || FicherosUtil.comparaRuta(patron, createLink.getTargetPath())))
						|| ("servidores".equals(modulo) && FicherosUtil.comparaRuta(patron, createLink.getSourcePath()) && !FicherosUtil.comparaRuta("/dominios/", createLink.getSourcePath())
								&& FicherosUtil.comparaRuta(patron, createLink.getTargetPath()) && !FicherosUtil.comparaRuta("/dominios/", createLink.getTargetPath()))) {
					operacionesModulos.getCreateLink().add(createLink);
				}
			}
		}
		log.log(Level.INFO, "Ejecutandos comandos: " + ficheroOperaciones.getName() + " en ruta: " + rutaInstalacion);
		ejecutaOperaciones(operacionesModulos, rutaInstalacion, new BarraProgresoListener());
	}

	/**
	 * Runs every operation in the file unfiltered, reporting progress to a new
	 * BarraProgresoListener.
	 */
	public static void ejecutaOperaciones(File ficheroOperaciones, String rutaInstalacion) throws IOException {
		log.log(Level.INFO, "Ejecutandos comandos: " + ficheroOperaciones.getName() + " en ruta: " + rutaInstalacion);
		ejecutaOperaciones(leeComandos(ficheroOperaciones), rutaInstalacion, new BarraProgresoListener());
	}

	/**
	 * Same as the unfiltered run, but progress goes to the caller's listener.
	 */
	public static void ejecutaOperaciones(File ficheroOperaciones, String rutaInstalacion, EventListener eventListener) throws IOException {
		log.log(Level.INFO, "Ejecutandos comandos: " + ficheroOperaciones.getName() + " en ruta: " + rutaInstalacion);
		ejecutaOperaciones(leeComandos(ficheroOperaciones), rutaInstalacion, eventListener);
	}

	/**
	 * The progress maximum is the total number of operations. Each operation runs once, in one of
	 * the two phases, and adds one step, so the bar ends exactly at that total.
	 */
	private static void ejecutaOperaciones(CommandsType comandos, String rutaInstalacion, EventListener eventListener) {
		List<DeleteType> deletes = comandos.getDelete();
		List<ReplaceOnFileType> replaces = comandos.getReplaceOnFile();
		List<RenameType> renames = comandos.getRename();
		List<CreateLinkType> createLinks = comandos.getCreateLink();
		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.INIT, 0, "Ejecutando operaciones", 0,
				deletes.size() + replaces.size() + renames.size() + createLinks.size());

		// Phase one runs the deletes, replacements and links not flagged afterRenames, in that
		// order, before any rename, so they see the old paths.
		for (DeleteType delete : deletes) {
			if (!delete.isAfterRenames()) {
				borrarFicheroDirectorio(delete, rutaInstalacion, eventListener);
				BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
			}
		}
		for (ReplaceOnFileType reemplazo : replaces) {
			if (!reemplazo.isAfterRenames()) {
				reemplazaEnFichero(reemplazo, rutaInstalacion, eventListener);
				BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
			}
		}
		for (CreateLinkType createLink : createLinks) {
			if (!createLink.isAfterRenames()) {
				crearEnlaceSimbolico(createLink, rutaInstalacion, eventListener);
				BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
			}
		}
		// Renames have no afterRenames check and all run between the two phases. The flags on the
		// other operations decide whether those operations see the old names or the new ones.
		for (RenameType rename : renames) {
			renombrarFicheroDirectorio(rename, rutaInstalacion, eventListener);
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
		}

		// Phase two runs the operations flagged afterRenames, again as deletes, then replacements,
		// then links.
		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.VIEW_MAXIMUN);
		for (DeleteType delete : deletes) {
			if (delete.isAfterRenames()) {
				borrarFicheroDirectorio(delete, rutaInstalacion, eventListener);
				BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
			}
		}
		for (ReplaceOnFileType reemplazo : replaces) {
			if (reemplazo.isAfterRenames()) {
				reemplazaEnFichero(reemplazo, rutaInstalacion, eventListener);
				BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
			}
		}
		for (CreateLinkType createLink : createLinks) {
			if (createLink.isAfterRenames()) {
				crearEnlaceSimbolico(createLink, rutaInstalacion, eventListener);
				BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
			}
		}
	}

	protected static void renombrarFicheroDirectorio(RenameType rename, String rutaInstalacion, EventListener eventListener) {
		// Both paths are expanded and then joined to rutaInstalacion with the platform separator.
		// FicherosUtil performs the actual rename.
		File file = new File(rutaInstalacion + File.separatorChar + parameterExpressionParser(rename.getPath()));
		File newfile = new File(rutaInstalacion + File.separatorChar + parameterExpressionParser(rename.getNewPath()));

		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.SET_LABEL,
				"Operación: renombrar [" + file.getName() + "] a [" + newfile.getName() + "].");
		log.log(Level.INFO, "Renombrando fichero/directorio: " + file.getAbsolutePath() + ", a " + newfile.getAbsolutePath() + ".");

		FicherosUtil.renombrarFicheroDirectorio(file, newfile);
	}

	/**
	 * Deletes the expanded path when it exists; a missing path is only logged.
	 */
	protected static void borrarFicheroDirectorio(DeleteType delete, String rutaInstalacion, EventListener eventListener) {
		File file = new File(rutaInstalacion + File.separatorChar + parameterExpressionParser(delete.getPath()));

		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, "Operación: borrar [" + file.getName() + "]");

		if (file.exists()) {
			// Captured before deletion because isDirectory() returns false once the entry is gone,
			// and the recreate step needs to know which kind to create.
			boolean isDirectory = file.isDirectory();
			log.log(Level.INFO, "Borrando fichero/directorio: " + file.getAbsolutePath());
			FicherosUtil.borrarFicheroDirectorio(file);
			// With recreate set, FicherosUtil creates a directory or a file again at the same
			// path, matching what was deleted.
			if (delete.isRecreate()) {
				if (isDirectory) {
					FicherosUtil.crearDirectorio(file, true);
				} else {
					FicherosUtil.crearFichero(file, true);
				}
			}
		} else {
			log.log(Level.INFO, "Borrando fichero/directorio: " + file.getAbsolutePath() + ", no existe.");
		}
	}

	/**
	 * Replaces every literal occurrence of the search text unless the file already contains one of
	 * the ignore texts. Read and write errors are logged and swallowed, so the remaining
	 * operations still run.
	 */
	protected static void reemplazaEnFichero(ReplaceOnFileType reemplazo, String rutaInstalacion, EventListener eventListener) {
		Path path = Paths.get(rutaInstalacion + File.separatorChar + parameterExpressionParser(reemplazo.getFile()));
		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, "Operación: reemplazar ["
				+ path.getFileName() + "]");
		log.log(Level.INFO, "Actualizando fichero: " + path.toString());

		try {
			// Bytes are decoded, and later encoded, with the platform default charset.
			String content = new String(Files.readAllBytes(path));

			String cadenaBusqueda = parameterExpressionParser(reemplazo.getSearch());
			String cadenaReemplazo = parameterExpressionParser(reemplazo.getReplace());

			// The single ignoreIfContains attribute is inserted at the front of the list on the
			// parsed object itself. It is therefore tested first, and that list is modified in
			// place.
			if (reemplazo.getIgnoreIfContains() != null && reemplazo.getIgnoreIfContains().length() > 0) {
				reemplazo.getIgnoreIfContainsText().add(0, reemplazo.getIgnoreIfContains());
			}
			boolean reemplazar = true;
			// The first ignore text found in the content stops the check and skips the write,
			// leaving the file untouched.
			for (String ignorarTexto : reemplazo.getIgnoreIfContainsText()) {
				String valorIgnorarTexto = parameterExpressionParser(ignorarTexto);
				if (content.contains(valorIgnorarTexto)) {
					log.warning("No se realiza el reemplazo en el fichero, contiene la cadena [" + valorIgnorarTexto + "].");
					reemplazar = false;
					break;
				}
			}
			if (reemplazar) {
				// Pattern.quote and Matcher.quoteReplacement make both strings literal, so '.',
				// '$' or '\' are not read as regex syntax or group references. For example, search
				// "a.b" matches only "a.b", not "axb".
				content = content.replaceAll(Pattern.quote(cadenaBusqueda), Matcher.quoteReplacement(cadenaReemplazo));
				Files.write(path, content.getBytes());
			}
		} catch (IOException e) {
			log.severe("Error al realizar los reemplazos en el fichero: " + e.getMessage());
		}
	}

	/**
	 * Source and target are expanded but not joined here; both are passed with rutaInstalacion to
	 * the CommandFactory command, whose execute() creates the link.
	 */
	protected static void crearEnlaceSimbolico(CreateLinkType createLink, String rutaInstalacion, EventListener eventListener) {
		String srcFile = parameterExpressionParser(createLink.getSourcePath());
		String tgtFile = parameterExpressionParser(createLink.getTargetPath());
		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO, BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, "Operación: crear enlace simbolico ["
				+ srcFile + "] a [" + tgtFile + "].");
		CommandFactory.getInstance().createSymbolicLink(rutaInstalacion, srcFile, tgtFile).execute();
	}

	/**
	 * Builds a JAXB context over the package holding CommandsType. On failure it shows an error
	 * dialog and rethrows the error as IOException.
	 */
	private static JAXBContext getJaxbContext() throws IOException {
		try {
			return JAXBContext.newInstance(CommandsType.class.getPackage().getName());
		} catch (JAXBException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error obteniendo contexto de instalacion", "Error", JOptionPane.ERROR_MESSAGE);
			throw new IOException("Error obteniendo contexto de instalacion", e);
		}
	}

	/**
	 * Unmarshals the file and casts the root element's value to CommandsType. Parse errors show a
	 * dialog naming the file's parent directory and surface as IOException.
	 */
	private static CommandsType leeComandos(final File fichero) throws IOException {
		try {
			Unmarshaller unmarshaller = getJaxbContext().createUnmarshaller();

			JAXBElement<?> o = (JAXBElement<?>) unmarshaller.unmarshal(fichero);
			return (CommandsType) o.getValue();
		} catch (JAXBException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error leyendo comandos de parthe: " + fichero.getParent(), "Error", JOptionPane.ERROR_MESSAGE);
			throw new IOException("Error leyendo comandos de " + fichero.getPath(), e);
		}
	}

	// Sustituye las expresiones #{nombre} por el valor de la propiedad del sistema o variable de entorno
	private static String parameterExpressionParser(String content) {
		// Splits on '#' and '}' and keeps both as tokens; "x#{HOME}/y" gives "x", "#", "{HOME",
		// "}", "/y". A "#" followed by a token starting with "{" takes the next token as the
		// closer and looks up "HOME". The whole "#{HOME}" is kept when no value exists. A "#" not
		// followed by "{", or a "#{name" with nothing after it, is copied unchanged. Null input
		// yields an empty string.
		if (content != null) {
			StringTokenizer tokens = new StringTokenizer(content, "#}", true);
			StringBuilder resultBuilder = new StringBuilder(content.length());

			while (tokens.hasMoreTokens()) {
				final String token = tokens.nextToken();

				if ("#".equals(token) && tokens.hasMoreTokens()) {
					final String expressionToken = tokens.nextToken();

					if (expressionToken.startsWith("{") && tokens.hasMoreTokens()) {
						final String expression = token + expressionToken + tokens.nextToken();

						String valor = getPropertyValue(expressionToken.substring(1));
						resultBuilder.append(valor != null ? valor : expression);
					} else {
						resultBuilder.append(token).append(expressionToken);
					}
				} else {
					resultBuilder.append(token);
				}
			}

			return resultBuilder.toString();
		}

		return "";
	}

	/**
	 * A system property takes precedence over an environment variable of the same name; the result
	 * is null when neither exists.
	 */
	private static String getPropertyValue(final String property) {
		String value = System.getProperty(property);

		if (value == null) {
			value = System.getenv(property);
		}
		return value;
	}
}
