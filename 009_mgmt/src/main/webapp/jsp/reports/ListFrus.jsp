<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Components</title></head>
<body>
<cc:form name="ListFrus" method="post">
<cc:alertinline name="Alert"/>
<h1>Components</h1>
<cc:actiontable name="ListFrusTable"/>
</cc:form>
</body>
</html>
