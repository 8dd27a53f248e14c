<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Greetings</title></head>
<body>
<cc:form name="TemplateGreetings" method="post">
<cc:alertinline name="Alert"/>
<p><cc:child name="message"/></p>
</cc:form>
</body>
</html>
