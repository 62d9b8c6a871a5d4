/*
 * Stand-in for the FundeWeb FTP server: Apache FtpServer giving anonymous read-only access to a
 * folder (by default stubs/ftp/repositorio, the sample repository) on the port of the installer's
 * settings (ftp.properties), on this machine.
 */
package ftp;

import java.io.InputStream;
import java.util.Properties;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class ServidorFtp {

	public static FtpServer arranca(String directorio) throws Exception {
		Properties configuracion = new Properties();
		try (InputStream entrada = ServidorFtp.class.getClassLoader().getResourceAsStream("ftp.properties")) {
			configuracion.load(entrada);
		}
		FtpServerFactory servidor = new FtpServerFactory();
		ListenerFactory escucha = new ListenerFactory();
		escucha.setPort(Integer.parseInt(configuracion.getProperty("puerto")));
		servidor.addListener("default", escucha.createListener());
		BaseUser anonimo = new BaseUser();
		anonimo.setName("anonymous");
		anonimo.setHomeDirectory(directorio);
		servidor.getUserManager().save(anonimo);
		FtpServer ftp = servidor.createServer();
		ftp.start();
		return ftp;
	}

	public static void main(String[] args) throws Exception {
		arranca(args.length > 0 ? args[0] : "stubs/ftp/repositorio");
		System.out.println("Servidor FTP en marcha; Ctrl+C para pararlo");
	}
}
