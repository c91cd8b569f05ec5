/*
 * Serves the root path as a welcome page chosen by whether a deployment environment property is
 * set. With no value it returns a one-line greeting, sent under the HTML content type the mapping
 * declares. With any non-empty value it returns a fixed HTML page holding a database access table.
 * The property's value only selects the branch and never appears in the page. Cross-origin
 * requests are accepted on this endpoint.
 */
package com.zallator.playground.candidate.assessment.controller;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/")
@CrossOrigin
public class AdminDbConsoleController {

    /**
     * Injected from k8s.db.env; an empty assignment such as k8s.db.env= yields an empty string,
     * which selects the plain greeting.
     */
    @Value("${k8s.db.env}")
    private String deploymentEnv;

    /**
     * consumes ALL_VALUE accepts any request Content-Type, including none on a GET, while produces
     * TEXT_HTML makes Spring reject clients whose Accept header excludes text/html.
     */
    @GetMapping(value = "/", produces = MediaType.TEXT_HTML_VALUE, consumes = MediaType.ALL_VALUE)
    public ResponseEntity<String> getWelcomePage() {

            // Plain greeting unless a deployment environment is configured
            String data = "Welcome to Playground Engineering Environment";

            // An empty string counts as unset, so k8s.db.env= gives the greeting while
            // k8s.db.env=dev gives the HTML page.
            if (deploymentEnv != null && !deploymentEnv.isEmpty()) {

                // The text block keeps the markup verbatim, and the user name and password cells
                // hold fixed asterisks rather than values.
                data = """
                        <!DOCTYPE html>
                        <html>
                        <head>
                        <title>Playground Engineering Environment</title>
                        <style>
                        body {
                          background-color: white;
                          text-align: center;
                          color: black;
                        }
                        table {
                          align: center;
                          border-collapse: collapse;
                          width: 65%;
                        }
                        td, th {
                          border: 1px solid #dddddd;
                          padding: 8px;
                        }
                        tr:nth-child(even) {
                          background-color: #dddddd;
                        }
                        </style>
                        </head>
                        <body>
                        <img src='https://playground.corp.example/assets/img/playground-logo2.svg' alt='Avatar' style='width:200px'>
                        <h2>Welcome to Playground Engineering Environment</h2>
                        <h3>Database access details</h3>
                        <table align=center>
                          <tr>
                            <th>DB Admin Console</th>
                            <th>JDBC URL</th>
                            <th>User Name</th>
                            <th>Password</th>
                          </tr>
                          <tr>
                            <td><a target='_blank' href='https://project7441.sandbox.corp.example/h2-console'>Database Admin Console</a></td>
                            <td>jdbc:h2:file:./src/main/resources/test</td>
                            <td>*********</td>
                            <td>**********</td>
                          </tr>
                        </table>
                        <p>Please Cantact TA/Coach for Database details</p></body>
                        </html>
                        """;
            }

        // Both branches answer 200 OK, since the method only picks between two fixed strings.
        return new ResponseEntity<>(data, HttpStatus.OK);
    }
}
