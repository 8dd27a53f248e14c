<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Dummy</title></head>
<body>
<cc:form name="Dummy" method="post">
<p><cc:child name="Description"/></p>
</cc:form>
</body>
</html>
